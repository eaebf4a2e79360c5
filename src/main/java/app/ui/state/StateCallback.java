/*
 * Packs four unrelated callbacks into one final class: each constructor stores a kind tag and two
 * untyped references, and each method casts first and second back to the types its matching
 * constructor stored. The binding-and-activity instance observes connection states and restyles
 * the main screen. The executor-and-callback instance reports profile file checks through
 * ResultReporter. The two Uploader instances run as a critical section that forwards to Uploader.
 * A method called on an instance built by another constructor throws at its casts, so creation and
 * use must pair up.
 */
package app.ui.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.chart.transform.MainActivityBinding;

import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.main.MainUIActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import appstate.VpnState;

import java.util.Map;
import java.util.concurrent.Executor;

public final class StateCallback
        implements Observer, SynchronizationGuard.CriticalSection {

    /**
     * Set by the constructor: 0 for executor and callback, 1 for binding and activity, 2 for
     * Uploader with events, 3 for Uploader with map. Only execute reads it.
     */
    public final int kind;
    /**
     * Its type depends on the constructor that set it, and methods cast it back without checking
     * kind.
     */
    public final Object first;
    public final Object second;

    /**
     * Kind 2 forwards to Uploader.updateEvents with second as an Iterable. Every other kind takes
     * the default branch to updateCounts with second as a Map, and kinds 0 and 1 throw at the
     * Uploader cast.
     */
    @Override
    public Object execute() {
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
     * Needs a kind-0 instance. It makes two reports, one for the current file and one for the
     * reference file, and a third only when it returns true. It returns true when a positive delay
     * equals either length or lies below at least one of them.
     */
    public boolean scheduleSteps(long delayMs,
                                 androidx.profileinstaller.DeviceProfileWriter.ExistingProfileState rules) {
        Executor executor = (Executor) first;
        androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback cb = (androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback) second;

        // A current file whose length is 10 or less counts as absent: code 1 is reported only when
        // the file is present and its length is over 10, and code 2 otherwise.
        if (rules.hasCurFile() && rules.getCurLength() > 10) {
            ResultReporter.report(cb, 1, null, 0, executor);
        } else {
            ResultReporter.report(cb, 2, null, 0, executor);
        }

        // The same test applied to the reference file reports code 3 or code 4.
        if (rules.hasRefFile() && rules.getRefLength() > 10) {
            ResultReporter.report(cb, 3, null, 0, executor);
        } else {
            ResultReporter.report(cb, 4, null, 0, executor);
        }

        // Example with curLength 30 and refLength 60: a delay of 30 or 60 matches and returns true, and
        // 45 lies below 60 and also returns true. A delay of 90, 0 or a negative value returns
        // false with no third report.
        boolean ret;
        // With current length 0 and reference length 60, a delay of 5 fails both equality tests
        // but lies below 60, so it returns true. With both lengths 0, any positive delay returns
        // false.
        if (delayMs > 0 && delayMs == rules.getCurLength()) {
            // Code 2 with 1 as the fourth argument marks the result; the first two reports always
            // pass 0 there.
            ResultReporter.report(cb, 2, null, 1, executor);
            ret = true;
        } else if (delayMs > 0 && delayMs == rules.getRefLength()) {
            ResultReporter.report(cb, 2, null, 1, executor);
            ret = true;
        } else if (delayMs <= 0 || (delayMs >= rules.getCurLength() && delayMs >= rules.getRefLength())) {
            // Reached for a non-positive delay or one at or above both lengths.
            ret = false;
        } else {
            // A positive delay below at least one length gets the same report as an exact match.
            ResultReporter.report(cb, 2, null, 1, executor);
            ret = true;
        }

        return ret;
    }


    /**
     * Needs a kind-1 instance, and a value that is not a ConnectionState throws at the cast.
     * Ordinals 0 to 2 each set the status icon, the message text and the visibility of all four
     * animations, actionIcon and messageText. Ordinal 3 touches only the timer text, and higher
     * ordinals change nothing.
     */
    @Override
    public void onChanged(Object value) {
        MainActivityBinding binding = (MainActivityBinding) this.first;
        MainUIActivity host = (MainUIActivity) this.second;
        VpnState.ConnectionState state = (VpnState.ConnectionState) value;
        // A null update leaves the screen as it was.
        if (state == null) return;
        // Cases follow the declaration order of ConnectionState.
        switch (state.ordinal()) {
            // Leaves icons, animations and message from the previous state in place and only
            // resets the timer text.
            case 3:
                // Each step checks binding and the view, so a missing one skips that step instead
                // of throwing. host is used unchecked, so it must be non-null for ordinals 0 to 2.
                if (binding != null && binding.timeText != null) {
                    binding.timeText.setText("00:00:00");
                }
                break;

            // Hides all four animations, puts the tap image on actionIcon and shows it with the
            // disconnected tip.
            case 2:
                if (binding != null && binding.statusIcon != null) {
                    binding.statusIcon.setImageResource(R.drawable.ic_state_disconnected);
                }
                if (binding != null && binding.animIdle != null) {
                    binding.animIdle.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.animConnected != null) {
                    binding.animConnected.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.actionIcon != null) {
                    // Only this case sets the actionIcon image; ordinals 0 and 1 hide actionIcon
                    // without changing its image.
                    binding.actionIcon.setImageResource(R.drawable.ic_state_tap);
                }
                if (binding != null && binding.messageText != null) {
                    binding.messageText.setText(host.getString(R.string.state_disconnected_tip));
                }
                if (binding != null && binding.actionIcon != null) {
                    binding.actionIcon.setVisibility(ImageView.VISIBLE);
                }
                if (binding != null && binding.animError != null) {
                    binding.animError.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.animBusy != null) {
                    binding.animBusy.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.messageText != null) {
                    binding.messageText.setVisibility(TextView.VISIBLE);
                }
                break;

            // Shows animIdle and animBusy and hides actionIcon. The connecting tip is written even
            // though messageText becomes invisible in the same pass.
            case 1:
                if (binding != null && binding.statusIcon != null) {
                    binding.statusIcon.setImageResource(R.drawable.ic_state_connecting);
                }
                if (binding != null && binding.animIdle != null) {
                    binding.animIdle.setVisibility(ImageView.VISIBLE);
                }
                if (binding != null && binding.animConnected != null) {
                    binding.animConnected.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.messageText != null) {
                    binding.messageText.setText(host.getString(R.string.state_connecting_tip));
                }
                if (binding != null && binding.actionIcon != null) {
                    binding.actionIcon.setVisibility(ImageView.INVISIBLE);
                }
                if (binding != null && binding.animError != null) {
                    binding.animError.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.animBusy != null) {
                    binding.animBusy.setVisibility(ImageView.VISIBLE);
                }
                if (binding != null && binding.messageText != null) {
                    binding.messageText.setVisibility(TextView.INVISIBLE);
                }
                break;

            // Shows animConnected and animError, hides the other two animations and actionIcon,
            // shows the connected tip, and resets the timer text as ordinal 3 does.
            case 0:
                if (binding != null && binding.statusIcon != null) {
                    binding.statusIcon.setImageResource(R.drawable.ic_state_connected);
                }
                if (binding != null && binding.animIdle != null) {
                    binding.animIdle.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.animConnected != null) {
                    binding.animConnected.setVisibility(ImageView.VISIBLE);
                }
                if (binding != null && binding.messageText != null) {
                    binding.messageText.setText(host.getString(R.string.state_connected_tip));
                }
                if (binding != null && binding.actionIcon != null) {
                    // INVISIBLE rather than GONE keeps actionIcon's space in the layout, so
                    // neighbouring views do not move.
                    binding.actionIcon.setVisibility(View.INVISIBLE);
                }
                if (binding != null && binding.animError != null) {
                    binding.animError.setVisibility(ImageView.VISIBLE);
                }
                if (binding != null && binding.animBusy != null) {
                    binding.animBusy.setVisibility(ImageView.GONE);
                }
                if (binding != null && binding.messageText != null) {
                    binding.messageText.setVisibility(TextView.VISIBLE);
                }
                if (binding != null && binding.timeText != null) {
                    binding.timeText.setText("00:00:00");
                }
                break;
        }
    }

    /**
     * Kind 1, read by onChanged.
     */
    public StateCallback(MainActivityBinding binding, MainUIActivity host) {
        this.kind = 1;
        this.first = binding;
        this.second = host;
    }

    /**
     * Kind 0, read by scheduleSteps.
     */
    public StateCallback(Executor executor, androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback cb) {
        this.kind = 0;
        this.first = executor;
        this.second = cb;
    }

    /**
     * Kind 2: execute calls updateEvents.
     */
    public StateCallback(Uploader uploader,
                         Iterable events) {
        this.kind = 2;
        this.first = uploader;
        this.second = events;
    }

    /**
     * Kind 3: execute takes the default branch to updateCounts.
     */
    public StateCallback(Uploader uploader, Map map) {
        this.kind = 3;
        this.first = uploader;
        this.second = map;
    }
}
