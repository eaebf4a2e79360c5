/*
 * A view that reveals a bitmap from left to right, fitted inside its bounds with its aspect ratio
 * kept, as progress runs from 0 to 1 over 5.5 seconds. The ObjectAnimator drives the "progress"
 * property through getProgress and setProgress; each set invalidates, and onDraw clips source and
 * destination to that fraction. Layout records the bounds and starts the reveal once a bitmap
 * exists, and setImageBitmap starts it once layout has happened. Each click restarts the reveal,
 * then forwards to the listener given to setOnClickListener, which is stored rather than
 * installed.
 */
package com.almera.android.proxy.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

public class RenderingView extends View implements View.OnClickListener {

    /**
     * Guards restartAnimation and drawing until viewBounds holds real sizes.
     */
    public boolean hasLaidOut = false;

    public Bitmap bitmap;
    public Rect srcRect;
    public RectF dstRect;
    public Rect clipSrcRect;
    public RectF clipDstRect;
    public float progress;
    public Paint paint;
    public RectF viewBounds;
    public ObjectAnimator animator;
    public OnClickListener clickListener;

    public RenderingView(Context context) {
        this(context, null);
    }

    public RenderingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        viewBounds = new RectF();
        srcRect = new Rect();
        dstRect = new RectF();
        clipSrcRect = new Rect();
        clipDstRect = new RectF();
        progress = 0f;
        // Only the end value 1 is given, so each start reads the start value from getProgress.
        animator = ObjectAnimator.ofFloat(this, "progress", 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Registers through super because the override below only stores the listener; the view
        // itself must stay the real click handler.
        super.setOnClickListener(this);
    }

    /**
     * Requires a non-null bitmap and laid-out bounds; the reverse case fits height, so 100×200 in
     * 300×300 gives dstWidth 150 and dst (75, 0, 225, 300).
     */
    public void restartAnimation() {
        float bmWidth = bitmap.getWidth();
        float bmHeight = bitmap.getHeight();
        float boundsWidth = viewBounds.width();
        float boundsHeight = viewBounds.height();
        srcRect.set(0, 0, (int) bmWidth, (int) bmHeight);
        // A bitmap wider than the view fills the width and is centered vertically. For 200×100 in
        // a 300×300 view, dstHeight is 150 and dst is (0, 75, 300, 225).
        if ((bmWidth / bmHeight) > (boundsWidth / boundsHeight)) {
            float dstHeight = boundsWidth * bmHeight / bmWidth;
            dstRect.set(0, (boundsHeight - dstHeight) / 2, boundsWidth, (dstHeight + boundsHeight) / 2);
        } else {
            float dstWidth = boundsHeight * bmWidth / bmHeight;
            dstRect.set((boundsWidth - dstWidth) / 2, 0, (dstWidth + boundsWidth) / 2, boundsHeight);
        }
        // Progress is reset before start so the animator reads 0 as its start value.
        setProgress(0f);
        animator.cancel();
        animator.setDuration(5500).start();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int[] location = new int[2];
            getLocationInWindow(location);
            int windowLeft = location[0];
            int windowTop = location[1];
            // Window coordinates are used only to detect moves and resizes; the destination rect
            // uses just the width and height, so drawing stays in the view's own coordinates.
            RectF bounds = new RectF(windowLeft, windowTop, windowLeft + getWidth(), windowTop + getHeight());
            // The reveal restarts on the first layout and on any change of bounds, not on every
            // layout pass.
            if (!hasLaidOut || !viewBounds.equals(bounds)) {
                viewBounds.set(bounds);
                if (bitmap != null) {
                    restartAnimation();
                }
                hasLaidOut = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reuses the rectangles from the last restartAnimation; with no bitmap the animation runs
        // but onDraw draws nothing.
        setProgress(0f);
        animator.cancel();
        animator.setDuration(5500).start();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLaidOut && bitmap != null) {
            // Both right edges move from the left edge by progress times the width, and +0.5f
            // rounds the source edge: right 200 at progress 0.5 gives 100.
            clipSrcRect.set(srcRect.left, srcRect.top, (int) (srcRect.right * progress + 0.5f), srcRect.bottom);
            clipDstRect.set(dstRect.left, dstRect.top, dstRect.left + dstRect.width() * progress, dstRect.bottom);
            canvas.drawBitmap(bitmap, clipSrcRect, clipDstRect, paint);
        }
    }

    /**
     * A null bitmap stops drawing but leaves a running animation alone; before layout the reveal
     * waits for onLayout.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null && hasLaidOut) {
            restartAnimation();
        }
    }
}
