/*
 * Draws a pill-shaped on/off switch on a canvas and animates its knob between the two ends when
 * touched. The constructor reads sizes, colours and the animation length from layout attributes
 * and builds one ValueAnimator that runs from 0 to 1. onSizeChanged turns the view size into the
 * track geometry that onDraw uses. A touch-down starts the animator, the update listener moves
 * knobX and blends activeColor on each frame, and the end listener flips state and reports the new
 * checked value through OnCheckListener. The state, knobX and activeColor fields are shared
 * between these callbacks.
 */
package com.almera.android.proxy.ui.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.almera.android.proxy.R;

/**
 * 切换开关
 */
public class ToogleButton extends AppCompatToggleButton {
    
    /**
     * These geometry fields are set only in onSizeChanged and stay zero until the view has been
     * sized.
     */
    public float trackWidth;
    public float left;
    public float top;
    public float right;
    public float bottom;
    
    public float centerY;
    public float radius;
    public float knobX;
    public float knobRadius;
    
    /**
     * A value of 1 means the knob rests at the left and the next animation moves it right. A value
     * of 0 means it rests at the right. The end listener swaps the two values.
     */
    public int state = 1;
    /**
     * Set from the start of an animation until onAnimationEnd, and onTouchEvent refuses presses
     * while it is set.
     */
    public boolean animating = false;
    /**
     * The animation length in milliseconds, 500 by default. It is applied to the animator once in
     * the constructor, so later changes to this field do not affect it.
     */
    public int duration;
    public int borderWidth;
    /**
     * Every track and knob-ring drawing uses this colour. The update listener overwrites it on
     * each frame, so it holds the blended value rather than the attribute value.
     */
    public int activeColor;
    /** The active colour set by the layout (colorAccent by default), kept for the colour blend. */
    public int attrActiveColor;
    
    public int inactiveColor;
    public int knobColor;
    public Paint paint;
    public ValueAnimator animator;
    public OnCheckListener checkListener;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            // A move from state 1 (left to right) ends checked, so the listener gets true. A move
            // from state 0 ends unchecked, so it gets false.
            if (state == 1) {
                state = 0;
                animating = false;
                if (checkListener != null) {
                    checkListener.onCheckChanged(true);
                }
            } else if (state == 0) {
                state = 1;
                animating = false;
                if (checkListener != null) {
                    checkListener.onCheckChanged(false);
                }
            }
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
            
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
            
        }
    };
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // This is the farthest knob offset. With trackWidth 116 and knobRadius 26 it is 116 -
            // 52 = 64, so at fraction 0.5 knobX is 32 in either direction.
            final float maxX = trackWidth - knobRadius * 2;
            if (state == 1) {
                knobX = maxX * ((float) valueAnimator.getAnimatedValue());
                // activeColor is blended on every frame between the attribute's colour and
                // inactiveColor.
                activeColor = (int) argbEvaluator.evaluate((float) valueAnimator.getAnimatedValue(), attrActiveColor, inactiveColor);
            } else if (state == 0) {
                // This mirrors the rightward move: fraction 0 puts the knob at maxX and fraction 1
                // puts it at 0.
                knobX = maxX - maxX * ((float) valueAnimator.getAnimatedValue());
                // The reverse blend, so that at fraction 1 a return to the left end restores
                // attrActiveColor.
                activeColor = (int) argbEvaluator.evaluate((float) valueAnimator.getAnimatedValue(), inactiveColor, attrActiveColor);
            }
            // The new knobX and colour only take effect when the requested redraw reaches onDraw.
            postInvalidate();
        }
    };
    
    public ToogleButton(Context context) {
        this(context, null);
    }
    
    public ToogleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ToogleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read from the ToogleButton styleable with defStyleAttr as the default
        // style. The colours fall back to project colours, and the frame width falls back to 1dp
        // converted to pixels.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ToogleButton, defStyleAttr, 0);
        borderWidth = (int) styledAttributes.getDimension(R.styleable.ToogleButton_tb_frameWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        styledAttributes.getColor(R.styleable.ToogleButton_tb_checkedTextColor, getResources().getColor(R.color.colorAccent));
        // Both fields start equal, so the first frame of the first animation begins from the
        // attribute colour.
        activeColor = attrActiveColor = styledAttributes.getColor(R.styleable.ToogleButton_tb_checkedColor, getResources().getColor(R.color.colorAccent));
        inactiveColor = styledAttributes.getColor(R.styleable.ToogleButton_tb_uncheckedColor, getResources().getColor(R.color.colorPrimary));
        styledAttributes.getColor(R.styleable.ToogleButton_tb_uncheckedTextColor, getResources().getColor(R.color.colorAccent));
        knobColor = styledAttributes.getColor(R.styleable.ToogleButton_tb_knobColor, getResources().getColor(R.color.white));
        duration = styledAttributes.getInt(R.styleable.ToogleButton_tb_animDuration, 500);
        styledAttributes.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // The same animator serves both directions because the update listener picks the direction
        // from state. For that reason state must not change while the animator runs.
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.setRepeatCount(0);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
    }
    
    /**
     * The animating flag is set before the start, so a second touch that arrives before the first
     * frame is refused.
     */
    public void startAnimation() {
        animating = true;
        animator.start();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // The drawing order matters: track backgrounds are drawn first, then the filled area
        // behind the knob, then the knob on top so nothing covers it.
        super.onDraw(canvas);
        // 背景边框
        paint.setStrokeWidth(0);
        paint.setColor(activeColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(activeColor);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        
        // The track stroke grows as the knob moves right. With knobX 30, radius 28 and trackWidth
        // 116, inset is 30*28/60*0.5 = 7, which gives a stroke 14 wide inset by 7.
        float inset = (knobX * radius) / (trackWidth - radius * 2) * 0.5f;
        paint.setColor(activeColor);
        paint.setStrokeWidth(inset * 2);
        paint.setStyle(Paint.Style.STROKE);
        // At knobX 0, inset is 0 and the rect is inset by borderWidth instead.
        if (inset == 0) {
            canvas.drawRoundRect(new RectF(left + inset + borderWidth, top + inset + borderWidth, right - inset - borderWidth, bottom - inset - borderWidth), radius, radius, paint);
        } else {
            canvas.drawRoundRect(new RectF(left + inset, top + inset, right - inset, bottom - inset), radius, radius, paint);
        }
        // This fills the left end cap and a rect from that cap to the knob, colouring the area the
        // knob has passed. With the sizing example below, at knobX 64 the rect spans x 32 to 90.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawCircle(left + radius + borderWidth, radius + borderWidth, radius - borderWidth, paint);
        canvas.drawRect(left + radius + borderWidth, top + borderWidth, knobX + radius - borderWidth, top + radius * 2 - borderWidth, paint);
        
        // The knob is drawn in three layers around one centre: a knobColor disc of radius
        // knobRadius/1.5, an activeColor dot of knobRadius/2.5, and an activeColor ring of
        // knobRadius. With knobRadius 26 these radii are about 17.3, 10.4 and 26. The centre x is
        // knobX + knobRadius + borderWidth, which is 28 at the left end and 92 at maxX.
        paint.setColor(knobColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawCircle(knobX + knobRadius + borderWidth, centerY, (float) (knobRadius / 1.5), paint);
        paint.setColor(activeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawCircle(knobX + knobRadius + borderWidth, centerY, (float) (knobRadius / 2.5), paint);
        paint.setColor(activeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is still 0 from the layers above, and Paint draws a width of 0 as a
        // hairline ring.
        canvas.drawCircle(knobX + knobRadius + borderWidth, centerY, knobRadius, paint);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only AT_MOST (wrap_content) specs are replaced, with 120 by 60 raw pixels rather than
        // dp. EXACTLY and UNSPECIFIED specs pass through unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int defaultWidth = 120;
        final int defaultHeight = 60;
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Worked example with w 120, h 60 and borderWidth 2: realHeight 58, realWidth 118,
        // trackWidth 116, radius 28, knobRadius 26, track rect (2, 2, 118, 58) and centerY 30.
        final int realHeight = h - borderWidth;
        final int realWidth = w - borderWidth;
        trackWidth = realWidth - borderWidth;
        radius = (realHeight - borderWidth) * 0.5f;
        knobRadius = radius - borderWidth;
        left = borderWidth;
        top = borderWidth;
        right = realWidth;
        bottom = realHeight;
        centerY = (realHeight + borderWidth) * 0.5f;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the event is not consumed while the switch is disabled.
        if (!isEnabled()) {
            return false;
        }
        // Only ACTION_DOWN starts a move, and other actions are consumed without effect.
        // super.onTouchEvent is never called, so touches do not toggle the inherited checked flag;
        // the state field and OnCheckListener carry the result instead.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (animating) {
                return false;
            }
            // Both branches start the same animator, and the update listener picks the direction
            // from state.
            if (state == 1) {
                startAnimation();
            } else if (state == 0) {
                animating = true;
                animator.start();
            }
        }
        return true;
    }
    
    /**
     * This replaces any earlier listener. Passing null stops notifications, because the end
     * listener checks for null.
     */
    public void setOnCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }
    
    /**
     * Called once per finished animation with the new value: true after a move to the right and
     * false after a move back.
     */
    public interface OnCheckListener {
        void onCheckChanged(boolean checked);
    }
}
