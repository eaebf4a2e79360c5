/*
 * Joins all five chart-type providers and adds access to combined data.
 */
package app.chart;

public interface CombinedChartProvider extends LineChartProvider, BarChartProvider, BubbleChartProvider, CandleChartProvider,
        ScatterChartProvider {
    chartdata.CombinedData getCombinedData();
}
