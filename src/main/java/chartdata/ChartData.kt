package chartdata

// Data set types of the chart providers (app.chart); only their types are used.
open class ChartData
open class ChartDataBase : ChartData()
class BarData : ChartDataBase()
class BubbleData : ChartDataBase()
class CandleData : ChartDataBase()
class LineData : ChartDataBase()
class ScatterData : ChartDataBase()
class CombinedData : ChartDataBase()
