package chart;

/** A point in chart value or pixel space. */
public class ChartPoint {
    public double x;
    public double y;

    public static ChartPoint obtain(double x, double y) {
        ChartPoint point = new ChartPoint();
        point.x = x;
        point.y = y;
        return point;
    }
}
