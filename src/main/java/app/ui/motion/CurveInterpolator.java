/*
 * Adapts a Curve to Android's Interpolator by evaluating it at each input fraction and narrowing
 * the double result to float.
 */
package app.ui.motion;

import android.view.animation.Interpolator;

import easing.Curve;

public class CurveInterpolator implements Interpolator {
    public final Curve curve;

    public CurveInterpolator(Curve curve) {
        this.curve = curve;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) this.curve.get(t);
    }
}
