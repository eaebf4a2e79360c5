package app.ui.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.chart.transform.MainActivityBinding;

import com.almera.android.proxy.ui.main.MainUIActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import appstate.VpnState;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One class serves four roles. kind records which constructor ran, and first and second are cast
 * to that constructor's argument types, so a method used with the wrong kind throws a
 * ClassCastException.
 */
public final class StateCallback
        implements Observer, SynchronizationGuard.CriticalSection {

    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public Object execute() {
        // Only kind 2 takes the Iterable path. Every other kind falls to the Map cast, which holds
        // only for kind 3.
        switch (kind) {
            case 2:
                return Uploader.updateEvents((Uploader) first,
                        (Iterable) second);
            default:
                return Uploader.updateCounts((Uploader) first,
                        (Map) second);
        }
    }

    /**
     * Valid only for kind 0, since first must be an Executor and second the callback. The two
     * threshold reports are always sent, even when this returns false.
     */
    public boolean scheduleSteps(long delayMs,
                                 androidx.profileinstaller.DeviceProfileWriter.ExistingProfileState rules) {
        Executor executor = (Executor) first;
        androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback cb = (androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback) second;

        // Both thresholds are strict, so a value of exactly 10 takes the else branch.
        if (rules.hasCurFile() && rules.getCurLength() > 10) {
            ResultReporter.report(cb, 1, null, 0, executor);
        } else {
            ResultReporter.report(cb, 2, null, 0, executor);
        }

        if (rules.hasRefFile() && rules.getRefLength() > 10) {
            ResultReporter.report(cb, 3, null, 0, executor);
        } else {
            ResultReporter.report(cb, 4, null, 0, executor);
        }

        // Example with curLength 30 and refLength 60: a delay of 30 or 60 matches and returns true, and
        // 45 lies below 60 and also returns true. A delay of 90, 0 or a negative value returns
        // false with no third report.
        boolean ret;
        if (delayMs > 0 && delayMs == rules.getCurLength()) {
            ResultReporter.report(cb, 2, null, 1, executor);
            ret = true;
        } else if (delayMs > 0 && delayMs == rules.getRefLength()) {
            ResultReporter.report(cb, 2, null, 1, executor);
            ret = true;
        } else if (delayMs <= 0 || (delayMs >= rules.getCurLength() && delayMs >= rules.getRefLength())) {
            ret = false;
        } else {
            ResultReporter.report(cb, 2, null, 1, executor);
            ret = true;
        }

        return ret;
    }


    @Override
    public void onChanged(Object value) {
        MainActivityBinding b = (MainActivityBinding) this.first;
        MainUIActivity host = (MainUIActivity) this.second;
        VpnState.ConnectionState st = (VpnState.ConnectionState) value;
        String TAG = MainUIActivity.vpnProfile;
        if (st == null) return;
        // Cases follow the declaration order of ConnectionState.
        switch (st.ordinal()) {
            // Ordinal 3 only resets the timer text and leaves icons and animations as they were.
            // Ordinals above 3 change nothing.
            case 3:
                if (b != null && b.timeText != null) {
                    b.timeText.setText("00:00:00");
                }
                break;

            case 2:
                if (b != null && b.statusIcon != null) {
                    b.statusIcon.setImageResource(2131165384);
                }
                if (b != null && b.animIdle != null) {
                    b.animIdle.setVisibility(ImageView.GONE);
                }
                if (b != null && b.animConnected != null) {
                    b.animConnected.setVisibility(ImageView.GONE);
                }
                if (b != null && b.actionIcon != null) {
                    b.actionIcon.setImageResource(2131165385);
                }
                if (b != null && b.messageText != null) {
                    b.messageText.setText(host.getString(2131755423));
                }
                if (b != null && b.actionIcon != null) {
                    b.actionIcon.setVisibility(ImageView.VISIBLE);
                }
                if (b != null && b.animError != null) {
                    b.animError.setVisibility(ImageView.GONE);
                }
                if (b != null && b.animBusy != null) {
                    b.animBusy.setVisibility(ImageView.GONE);
                }
                if (b != null && b.messageText != null) {
                    b.messageText.setVisibility(TextView.VISIBLE);
                }
                break;

            case 1:
                if (b != null && b.statusIcon != null) {
                    b.statusIcon.setImageResource(2131165388);
                }
                if (b != null && b.animIdle != null) {
                    b.animIdle.setVisibility(ImageView.VISIBLE);
                }
                if (b != null && b.animConnected != null) {
                    b.animConnected.setVisibility(ImageView.GONE);
                }
                if (b != null && b.messageText != null) {
                    b.messageText.setText(host.getString(2131755404));
                }
                if (b != null && b.actionIcon != null) {
                    b.actionIcon.setVisibility(ImageView.INVISIBLE);
                }
                if (b != null && b.animError != null) {
                    b.animError.setVisibility(ImageView.GONE);
                }
                if (b != null && b.animBusy != null) {
                    b.animBusy.setVisibility(ImageView.VISIBLE);
                }
                if (b != null && b.messageText != null) {
                    b.messageText.setVisibility(TextView.INVISIBLE);
                }
                break;

            // Ordinal 0 shows the connected and error animations together and also resets the
            // timer text, as ordinal 3 does.
            case 0:
                if (b != null && b.statusIcon != null) {
                    b.statusIcon.setImageResource(2131165394);
                }
                if (b != null && b.animIdle != null) {
                    b.animIdle.setVisibility(ImageView.GONE);
                }
                if (b != null && b.animConnected != null) {
                    b.animConnected.setVisibility(ImageView.VISIBLE);
                }
                if (b != null && b.messageText != null) {
                    b.messageText.setText(host.getString(2131755421));
                }
                if (b != null && b.actionIcon != null) {
                    b.actionIcon.setVisibility(View.INVISIBLE);
                }
                if (b != null && b.animError != null) {
                    b.animError.setVisibility(ImageView.VISIBLE);
                }
                if (b != null && b.animBusy != null) {
                    b.animBusy.setVisibility(ImageView.GONE);
                }
                if (b != null && b.messageText != null) {
                    b.messageText.setVisibility(TextView.VISIBLE);
                }
                if (b != null && b.timeText != null) {
                    b.timeText.setText("00:00:00");
                }
                break;
        }
    }

    /**
     * Each constructor fixes kind, which decides the valid methods: 1 for onChanged, 0 for
     * scheduleSteps, and 2 and 3 for execute.
     */
    public StateCallback(MainActivityBinding b, MainUIActivity host) {
        this.kind = 1;
        this.first = b;
        this.second = host;
    }

    public StateCallback(Executor executor, androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback cb) {
        this.kind = 0;
        this.first = executor;
        this.second = cb;
    }

    public StateCallback(Uploader uploader,
                         Iterable events) {
        this.kind = 2;
        this.first = uploader;
        this.second = events;
    }

    public StateCallback(Uploader uploader, Map map) {
        this.kind = 3;
        this.first = uploader;
        this.second = map;
    }
}
