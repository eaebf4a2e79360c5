package app.connect;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.almera.android.proxy.ui.main.MainAdActivity;
import com.almera.android.proxy.ui.main.MainUIActivity;
import com.almera.android.proxy.utils.AdHelper;

import app.chart.transform.MainActivityBinding;

/**
 * Built with the screen, the value and a mode so the text update can be handed over as a Runnable.
 */
public final class CountdownTask implements Runnable {
    public final int mode;
    public final MainAdActivity proxy;
    public final long remainingMillis;

    public CountdownTask(MainAdActivity obj, long j, int i) {
        this.mode = i;
        this.proxy = obj;
        this.remainingMillis = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // mode 0 updates the subtitle, any other mode the footer
        switch (this.mode) {
            case 0:
                MainUIActivity mainUIActivity = this.proxy;
                long j = this.remainingMillis;
                CountDownTimer countDownTimer = MainAdActivity.timeOutTimer;
                MainActivityBinding mainActivityBinding = mainUIActivity.binding;
                // A null binding or view leaves the text unchanged; the value is dropped, not kept
                // for later.
                TextView textView = mainActivityBinding == null ? null : mainActivityBinding.subtitleText;
                if (textView != null) {
                    // The long is formatted as a byte size, whatever the field name suggests.
                    textView.setText(AdHelper.formatByteSize(j));
                    return;
                }
                return;
            default:
                MainUIActivity mainUIActivity2 = this.proxy;
                long j2 = this.remainingMillis;
                CountDownTimer countDownTimer2 = MainAdActivity.timeOutTimer;
                MainActivityBinding mainActivityBinding2 = mainUIActivity2.binding;
                TextView textView2 = mainActivityBinding2 != null ? mainActivityBinding2.footerText : null;
                if (textView2 != null) {
                    textView2.setText(AdHelper.formatByteSize(j2));
                    return;
                }
                return;
        }
    }
}
