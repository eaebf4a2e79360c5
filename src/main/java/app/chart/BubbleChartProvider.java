/*
 * Adds bubble data access to the base chart provider contract.
 */
package app.chart;

public interface BubbleChartProvider extends BaseChartProvider {
    chartdata.BubbleData getBubbleData();
}
