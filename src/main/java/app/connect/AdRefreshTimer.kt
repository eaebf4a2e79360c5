/*
 * Counts down the given time in one-second ticks that do nothing, and when the time runs out
 * writes a log line and sets MainAdActivity.canRefresh to false.
 */
package app.connect

import android.os.CountDownTimer
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.ui.main.MainAdActivity

class AdRefreshTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // 计时完毕时触发
        LogUtils.d("ADS_MEM_TEST", "可以刷新--native_banner-admob")
        MainAdActivity.canRefresh = false
    }
}
