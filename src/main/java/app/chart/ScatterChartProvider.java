/*
 * Adds scatter data access to the base chart provider contract.
 */
package app.chart;

import chartdata.ScatterData;

public interface ScatterChartProvider extends BaseChartProvider {
    ScatterData getScatterData();
}
