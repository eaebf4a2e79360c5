/*
 * Adds line data access to the base chart provider contract.
 */
package app.chart;

public interface LineChartProvider extends BaseChartProvider {
    chartdata.LineData getLineData();
}
