/*
 * Fires onSingleClick only when more than 1500 ms have passed since the last accepted click; e.g.
 * clicks at 0, 1000 and 1600 ms fire at 0 and 1600, because ignored clicks don't reset the window.
 */
package app.network;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速连续点击造成事件重复多次触发
 */
public abstract class SingleClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 1500) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}
