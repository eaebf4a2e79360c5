package chart;

import android.graphics.Matrix;
import android.graphics.RectF;

/** The chart's drawing area: the content rectangle inside the view, the view height and the zoom/pan matrix. */
public class ChartViewport {
    public final Matrix touchMatrix = new Matrix();
    public final RectF contentRect = new RectF();
    public float chartHeight;

    public float contentWidth() {
        return contentRect.width();
    }

    /** Space between the content rectangle and the bottom of the view. */
    public float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }
}
