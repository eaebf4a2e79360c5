/*
 * A RelativeLayout that builds a stack of centred circle views at construction, plus one
 * AnimatorSet that grows each circle from scale 1 to rippleScale while fading it to transparent,
 * repeating forever. Ripple i starts i * rippleDelay ms late, so with the defaults of 6 ripples,
 * 3000 ms duration and 3000 ms delay, a new ripple starts every three seconds. Colour, sizes,
 * counts and timings come from the RippleBackground styleable with resource or numeric defaults.
 * Nothing in this class starts the set or makes the ripples visible.
 */
package com.almera.android.proxy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.almera.android.proxy.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * 涟漪背景动画
 *
 */
public class RippleBackground extends RelativeLayout {
    public AnimatorSet animatorSet;
    public ArrayList<RippleView> ripples = new ArrayList<>();
    public float rippleRadius;
    public float strokeWidth;
    public Paint ripplePaint;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor construction stops here, leaving the paint and animator set null
        // and no ripples added.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RippleBackground);
        int rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color,
                ContextCompat.getColor(context, R.color.rippleColor));
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth,
                getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius,
                getResources().getDimension(R.dimen.rippleRadius));
        int rippleDurationTime = typedArray.getInt(R.styleable.RippleBackground_rb_duration, 3000);
        int rippleAmount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
        int rippleDelay = typedArray.getInt(R.styleable.RippleBackground_rb_delay, 3000);
        float rippleScale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 2f);
        int rippleType = typedArray.getInt(R.styleable.RippleBackground_rb_type, 0);
        // Recycled once every attribute has been read; the TypedArray must not be used after this.
        typedArray.recycle();

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        if (rippleType == 0) {
            // Filled circles need no inset, so strokeWidth is zeroed and each view is sized from
            // the radius alone.
            strokeWidth = 0;
            ripplePaint.setStyle(Paint.Style.FILL);
        } else {
            ripplePaint.setStyle(Paint.Style.STROKE);
        }
        ripplePaint.setColor(rippleColor);

        // Each ripple view is a square of twice radius plus stroke: a 64 px radius with a 2 px
        // stroke gives 132 px.
        LayoutParams rippleParams = new LayoutParams((int) (2 * (rippleRadius + strokeWidth)), (int) (2 * (rippleRadius + strokeWidth)));
        // One params object shared by every ripple, so all are the same size and centred on the
        // layout.
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        // An interpolator on the set replaces the child interpolators when the set starts, so this
        // one applies to every ripple animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < rippleAmount; i++) {

            RippleView rippleView = new RippleView(context);
            addView(rippleView, rippleParams);
            ripples.add(rippleView);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, SCALE_X, 1.0f, rippleScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // Stagger by index: with the default delay the third ripple (i = 2) first starts after
            // 6000 ms.
            scaleXAnimator.setStartDelay(i * rippleDelay);
            scaleXAnimator.setDuration(rippleDurationTime);
            scaleXAnimator.setInterpolator(new AccelerateInterpolator());
            animatorList.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, SCALE_Y, 1.0f, rippleScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            scaleYAnimator.setDuration(rippleDurationTime);
            scaleXAnimator.setInterpolator(new AccelerateInterpolator());
            animatorList.add(scaleYAnimator);

            // Fades each ripple from opaque to transparent over the same duration as its scaling.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, ALPHA, 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            alphaAnimator.setDuration(rippleDurationTime);
            scaleXAnimator.setInterpolator(new AccelerateInterpolator());
            animatorList.add(alphaAnimator);
        }
        animatorSet.playTogether(animatorList);
    }

    /**
     * Draws one circle with the outer layout's shared paint and stroke width.
     */
    public class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            // Starts invisible, so ripples show only once something makes them visible.
            this.setVisibility(INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Centred in this view, which is 2 * (rippleRadius + strokeWidth) wide.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            // Inset by strokeWidth so an outline stays inside the view: a 132 px view with a 2 px
            // stroke draws at radius 64.
            canvas.drawCircle(radius, radius, radius - strokeWidth, ripplePaint);
        }
    }
}
