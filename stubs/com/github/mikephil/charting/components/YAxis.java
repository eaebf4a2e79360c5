// Stand-in for MPAndroidChart's YAxis (not served from Maven Central): only its axis side enum is
// named, by the chart provider interfaces.
package com.github.mikephil.charting.components;

public class YAxis {
    /** Which side's axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
