/*
 * Adds candle data access to the base chart provider contract.
 */
package app.chart;

public interface CandleChartProvider extends BaseChartProvider {
    chartdata.CandleData getCandleData();
}
