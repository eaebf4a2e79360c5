/*
 * Converts between chart values and screen pixels with three Android matrices applied in a fixed
 * order: dataMatrix offsets and scales values to the content size, the host's touchMatrix comes
 * next, and contentMatrix moves the result into place in the view. updateDataMatrix and
 * resetMatrix must run before mapping, and the inverse methods undo the three steps in reverse
 * order. The two view-taking constructors store views in the same Object fields and set variant to
 * 0 or 1, so only instances built from a ChartViewport hold the Matrix and float[] objects that
 * the mapping methods cast to.
 */
package app.chart.transform;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import chart.ChartPoint;
import chart.ChartViewport;

public class ViewTransformer {
    /**
     * 2 for the ChartViewport constructor, 0 and 1 for the two view-holding constructors; it
     * records what kinds of object the Object fields hold.
     */
    public final int variant;
    public Object dataMatrix;
    public Object contentMatrix;
    public Object invertedMatrix;
    /**
     * Two-slot scratch array shared by toViewPoint and mapToDataInto; each call overwrites it, so
     * results are copied out before returning.
     */
    public Object pointBuffer;
    public Object host;
    public Object scratchMatrix;
    public Object scaleBuffer;
    public Object auxBuffer;
    public Object extraMatrix;
    public Object rectBuffer;
    public Object valueBuffer;

    public ViewTransformer(ChartViewport host) {
        this.variant = 2;
        this.dataMatrix = new Matrix();
        this.contentMatrix = new Matrix();
        this.scaleBuffer = new float[1];
        this.auxBuffer = new float[1];
        this.rectBuffer = new float[1];
        this.valueBuffer = new float[1];
        this.invertedMatrix = new Matrix();
        this.pointBuffer = new float[2];
        this.scratchMatrix = new Matrix();
        this.extraMatrix = new Matrix();
        this.host = host;
    }

    /**
     * Undoes mapToView in place: contentMatrix, then touchMatrix, then dataMatrix are each
     * inverted into the shared invertedMatrix and applied in that reverse order. Points are packed
     * as x, y pairs and the array is overwritten.
     */
    public void mapToDataArray(float[] viewPoints) {
        Matrix inverse = (Matrix) this.invertedMatrix;
        inverse.reset();
        ((Matrix) this.contentMatrix).invert(inverse);
        inverse.mapPoints(viewPoints);
        ((ChartViewport) this.host).touchMatrix.invert(inverse);
        inverse.mapPoints(viewPoints);
        ((Matrix) this.dataMatrix).invert(inverse);
        inverse.mapPoints(viewPoints);
    }

    /**
     * The second argument divides the content width and the third the content height; the first is
     * subtracted from x and the fourth from y before scaling, and the y scale is negated so that
     * larger values go up the screen. With width 400, height 200 and arguments (10, 20, 50, 0),
     * scaleX is 20 and scaleY is 4, so the value (15, 25) becomes (5, 25) and then (100, -100).
     */
    public void updateDataMatrix(float axisXValuesCount, float axisXInterval, float axisYValueCount, float axisYInterval) {
        float scaleX = ((ChartViewport) this.host).contentWidth() / axisXInterval;
        float scaleY = ((ChartViewport) this.host).contentRect.height() / axisYValueCount;
        // A zero divisor with a nonzero extent gives infinity; using 0 instead maps every value on
        // that axis to the same coordinate.
        if (Float.isInfinite(scaleX)) {
            scaleX = 0.0f;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0.0f;
        }
        ((Matrix) this.dataMatrix).reset();
        ((Matrix) this.dataMatrix).postTranslate(-axisXValuesCount, -axisYInterval);
        ((Matrix) this.dataMatrix).postScale(scaleX, -scaleY);
    }

    public void mapToView(float[] dataPoints) {
        ((Matrix) this.dataMatrix).mapPoints(dataPoints);
        ((ChartViewport) this.host).touchMatrix.mapPoints(dataPoints);
        ((Matrix) this.contentMatrix).mapPoints(dataPoints);
    }

    public ChartPoint toViewPoint(float valueX, float valueY) {
        ((float[]) this.pointBuffer)[0] = valueX;
        ((float[]) this.pointBuffer)[1] = valueY;
        mapToView((float[]) this.pointBuffer);
        return ChartPoint.obtain(((float[]) this.pointBuffer)[0], ((float[]) this.pointBuffer)[1]);
    }

    public void transformPath(Path path) {
        path.transform((Matrix) this.dataMatrix);
        path.transform(((ChartViewport) this.host).touchMatrix);
        path.transform((Matrix) this.contentMatrix);
    }

    /**
     * With toCanvas false, the origin moves to contentRect.left and chartHeight minus
     * offsetBottom(), so with an identity touchMatrix the value at the y offset lands on that line
     * and larger values rise above it. With toCanvas true, translating by (left, -top) and then
     * flipping y maps y to top - y; combined with dataMatrix's negative y scale, this gives top +
     * scaleY * (value - offset), so larger values are drawn lower.
     */
    public void resetMatrix(boolean toCanvas) {
        ((Matrix) this.contentMatrix).reset();
        if (!toCanvas) {
            Matrix matrix = (Matrix) this.contentMatrix;
            matrix.postTranslate(((ChartViewport) this.host).contentRect.left, ((ChartViewport) this.host).chartHeight - ((ChartViewport) this.host).offsetBottom());
            return;
        }
        ((Matrix) this.contentMatrix).setTranslate(((ChartViewport) this.host).contentRect.left, -((ChartViewport) this.host).contentRect.top);
        ((Matrix) this.contentMatrix).postScale(1.0f, -1.0f);
    }

    /**
     * Composes the same three steps into scratchMatrix, so applying the result matches mapToView;
     * the returned matrix is reused and changes on the next call.
     */
    public Matrix getCombinedMatrix() {
        ((Matrix) this.scratchMatrix).set((Matrix) this.dataMatrix);
        ((Matrix) this.scratchMatrix).postConcat(((ChartViewport) this.host).touchMatrix);
        ((Matrix) this.scratchMatrix).postConcat((Matrix) this.contentMatrix);
        return (Matrix) this.scratchMatrix;
    }

    public ChartPoint mapToData(float x, float y) {
        ChartPoint result = ChartPoint.obtain(0.0d, 0.0d);
        mapToDataInto(x, y, result);
        return result;
    }

    /**
     * Fills dest instead of creating a point, so a caller can reuse one ChartPoint.
     */
    public void mapToDataInto(float x, float y, ChartPoint dest) {
        ((float[]) this.pointBuffer)[0] = x;
        ((float[]) this.pointBuffer)[1] = y;
        mapToDataArray((float[]) this.pointBuffer);
        dest.x = ((float[]) this.pointBuffer)[0];
        dest.y = ((float[]) this.pointBuffer)[1];
    }

    /**
     * Matrix.mapRect stores the bounds of the four mapped corners, so after the y flip the
     * rectangle still has top no greater than bottom.
     */
    public void mapRect2(RectF dataRect) {
        ((Matrix) this.dataMatrix).mapRect(dataRect);
        ((ChartViewport) this.host).touchMatrix.mapRect(dataRect);
        ((Matrix) this.contentMatrix).mapRect(dataRect);
    }

    public ViewTransformer(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, FrameLayout frameLayout, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.variant = 0;
        this.dataMatrix = constraintLayout;
        this.contentMatrix = constraintLayout2;
        this.host = imageView;
        this.scaleBuffer = frameLayout;
        this.auxBuffer = linearLayout;
        this.rectBuffer = textView;
        this.valueBuffer = textView2;
        this.invertedMatrix = textView3;
        this.pointBuffer = textView4;
        this.scratchMatrix = textView5;
        this.extraMatrix = textView6;
    }

    public ViewTransformer(ConstraintLayout constraintLayout, Button button, Guideline guideline, Guideline guideline2, ImageView imageView, ImageView imageView2, FrameLayout frameLayout, LinearLayout linearLayout, ScrollView scrollView, TextView textView, TextView textView2) {
        this.variant = 1;
        this.dataMatrix = constraintLayout;
        this.contentMatrix = button;
        this.invertedMatrix = guideline;
        this.pointBuffer = guideline2;
        this.host = imageView;
        this.scratchMatrix = imageView2;
        this.scaleBuffer = frameLayout;
        this.auxBuffer = linearLayout;
        this.extraMatrix = scrollView;
        this.rectBuffer = textView;
        this.valueBuffer = textView2;
    }
}
