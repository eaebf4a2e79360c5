/*
 * A NavigationView that adds a FullScreenLayoutListener to its view tree observer in every
 * constructor. setFullScreenWidth sets its layout width to the screen width from ScreenUtils.
 */
package com.almera.android.proxy.ui.view;

import helpers.FullScreenLayoutListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.navigation.NavigationView;

public class FullScreenNavigationView extends NavigationView {

    public FullScreenNavigationView(@NonNull Context context) {
        super(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this, context));
    }

    public FullScreenNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this, context));
    }

    public FullScreenNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this, context));
    }

    /**
     * The view must sit directly in a DrawerLayout, since its layout params are cast to
     * DrawerLayout.LayoutParams; setLayoutParams then requests a new layout at that width.
     */
    public void setFullScreenWidth(Context context) {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams)getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        setLayoutParams(params);
    }
}
