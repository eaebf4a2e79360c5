/*
 * Adds per-axis transformers and inversion flags, the visible x range, and a getData that returns
 * ChartDataBase.
 */
package app.chart;

import app.chart.transform.ViewTransformer;

public interface BaseChartProvider extends ChartDataProvider {
    ViewTransformer getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency axis);
    boolean isInverted(com.github.mikephil.charting.components.YAxis.AxisDependency axis);
    float getLowestVisibleX();
    float getHighestVisibleX();
    chartdata.ChartDataBase getData();
}
