/*
 * Callback contract receiving new left, top, right and bottom edges as floats.
 */
package app.ui.motion;

public interface BoundsListener {
    void onBoundsChanged(float left, float top, float right, float bottom);
}
