/*
 * Writes a byte count, formatted by AdHelper.formatByteSize, into one of the main screen's two
 * traffic texts. MainAdActivity.updateByteCount posts one task per text from the engine's thread,
 * so the text is set on the main thread.
 */
package app.connect;

import android.widget.TextView;

import com.almera.android.proxy.ui.main.MainAdActivity;
import com.almera.android.proxy.utils.AdHelper;

import app.chart.transform.MainActivityBinding;

public final class ByteCountTask implements Runnable {
    public final int mode;
    public final MainAdActivity activity;
    public final long byteCount;

    /**
     * byteCount is the running total the engine reports (inBytes for mode 0, outBytes for mode 1),
     * not the per-tick difference.
     */
    public ByteCountTask(MainAdActivity activity, long byteCount, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.byteCount = byteCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // mode 0 updates the subtitle, any other mode the footer
        switch (this.mode) {
            case 0:
                // The binding or its text may be null by the time the post runs; then the task
                // does nothing.
                MainActivityBinding mainActivityBinding = this.activity.binding;
                TextView subtitleText = mainActivityBinding == null ? null : mainActivityBinding.subtitleText;
                if (subtitleText != null) {
                    subtitleText.setText(AdHelper.formatByteSize(this.byteCount));
                    return;
                }
                return;
            default:
                MainActivityBinding mainActivityBinding2 = this.activity.binding;
                TextView footerText = mainActivityBinding2 != null ? mainActivityBinding2.footerText : null;
                if (footerText != null) {
                    footerText.setText(AdHelper.formatByteSize(this.byteCount));
                    return;
                }
                return;
        }
    }
}
