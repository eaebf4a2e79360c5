/*
 * A text view that can paint a rounded rectangle behind its text, outlined or filled by style. The
 * style goes through EnumUnboxing.ordinal: result 0 strokes, 1 fills, and any other value draws
 * only the text. The corner radius is clamped to half the shorter side, written back to the field,
 * then scaled by display density. Width and height come from onSizeChanged, so the shape matches
 * the last reported size.
 */
package com.almera.android.proxy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import util.EnumUnboxing;

/**
 * 倒计时View
 *
 */
public class CountdownView extends AppCompatTextView {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int viewWidth;
    public int viewHeight;
    /**
     * The first character is a prefix that getShouldShowText drops, so "sSkip" yields "Skip".
     */
    public String text = "sSkip";
    public int color = Color.GRAY;
    public int radius = 10;
    public int style = 2;

    public CountdownView(Context context) {
        this(context,  null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws StringIndexOutOfBoundsException if text is empty, since substring(1) needs at least
     * one character.
     */
    private String getShouldShowText() {
        return text.substring(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (EnumUnboxing.ordinal(style)) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL);
                break;
            default:
                super.onDraw(canvas);
                return;
        }
        paint.setColor(color);
        int minSide = Math.min(viewWidth, viewHeight);
        // With a 100×40 view, half the shorter side is 20: a radius of 10 stays 10, and 30 becomes
        // 20.
        int cappedRadius = radius > (minSide>>1) ? (minSide>>1):radius;
        radius = cappedRadius < 0 ? 0: cappedRadius;

        canvas.save();
        // The radius is treated as dp: 10 at density 2 gives a 20 px corner.
        canvas.drawRoundRect(0, 0, viewWidth, viewHeight, (int) (radius * getContext().getResources().getDisplayMetrics().density), (int) (radius * getContext().getResources().getDisplayMetrics().density), paint);
        canvas.restore();
        // The text is drawn after the background so it sits on top.
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void onDetachedFromWindow() {
        synchronized (this) {
        }
        super.onDetachedFromWindow();
    }
}
