/*
 * Exposes the chart data, the maximum highlight distance and the maximum visible count.
 */
package app.chart;

public interface ChartDataProvider {
    chartdata.ChartData getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();
}
