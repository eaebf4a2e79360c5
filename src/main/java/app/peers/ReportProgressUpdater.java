/*
 * Writes one traffic figure onto the connection-report screen, as a Runnable carrying a byte count
 * and a kind. Kind 0 fills textF and kind 1 fills textM. Kind 2 fills textE and sets progressA,
 * and any other kind fills textL and sets progressB. The text goes through AdHelper.formatByteSize
 * and the bar through AdHelper.calculatePercent. The binding and each view are checked for null
 * first, so a missing one turns the update into a no-op and does not throw.
 */
package app.peers;

import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.almera.android.proxy.ui.other.ConnectReportsActivity;
import com.almera.android.proxy.utils.AdHelper;

import app.chart.transform.ActivityConnectReportsBinding;

// 显示流量数值及进度 (UI拥有者:ConnectReportsActivity)
public final class ReportProgressUpdater implements Runnable
{
    /**
     * Picks the target view: 0 textF, 1 textM, 2 textE with progressA, and any other value textL
     * with progressB.
     */
    public final int kind;
    public final ConnectReportsActivity activity;
    /**
     * The raw value from which both the shown text and the bar percentage are derived.
     */
    public final long value;


    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                ActivityConnectReportsBinding binding = activity.binding;
                if (binding != null)
                {
                    TextView view = binding.textF;

                    if (view != null)
                    {
                        view.setText(AdHelper.formatByteSize(value));
                    }
                }
                break;
            }
            case 1:
            {
                ActivityConnectReportsBinding binding = activity.binding;

                if (binding != null)
                {
                    TextView view = binding.textM;

                    if (view != null)
                    {
                        view.setText(AdHelper.formatByteSize(value));
                    }
                }

                break;
            }
            case 2:
            {
                ActivityConnectReportsBinding binding = activity.binding;

                if (binding != null)
                {
                    TextView view = binding.textE;

                    if (view != null)
                    {
                        view.setText(AdHelper.formatByteSize(value));

                        // The bar is only updated inside the text view's null check, so a missing
                        // textE also leaves progressA untouched.
                        CircleProgressBar progress = binding.progressA;

                        if (progress != null)
                        {
                            // The percentage from AdHelper is narrowed with an int cast, because
                            // setProgress takes an int.
                            progress.setProgress((int) AdHelper.calculatePercent(value));
                        }
                    }
                }

                break;
            }
            default:
            {
                ActivityConnectReportsBinding binding = activity.binding;

                if (binding != null)
                {
                    TextView view = binding.textL;

                    if (view != null)
                    {
                        view.setText(AdHelper.formatByteSize(value));

                        // As with kind 2, the bar is reached only when its text view exists.
                        CircleProgressBar progress = binding.progressB;

                        if (progress != null)
                        {
                            progress.setProgress((int) AdHelper.calculatePercent(value));
                        }
                    }
                }

                break;
            }
        }
    }

    /**
     * The arguments come in the order activity, value, kind, which differs from the field order.
     * Swapped values at a call site would still compile only where the types happen to fit.
     */
    public ReportProgressUpdater(ConnectReportsActivity activity, long value, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }
}
