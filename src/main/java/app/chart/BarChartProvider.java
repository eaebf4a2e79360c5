/*
 * Supplies bar data and the value-above-bar and bar-shadow flags.
 */
package app.chart;

public interface BarChartProvider extends BaseChartProvider {

    chartdata.BarData getBarData();

    boolean isDrawValueAboveBarEnabled();

    boolean isBarShadowEnabled();
}
