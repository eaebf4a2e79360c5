/*
 * Handles clicks on the connection-report screen, with the action chosen by the kind given at
 * construction. Each kind ends by finishing the activity. Kinds 0 and 2 first post an EventBus
 * MessageEvent addressed to ChooseActivity. Kinds 1 and 3 open ChooseActivity instead. Kind 3 also
 * sets RESULT_OK and marks the activity to disconnect when it is destroyed.
 */
package app.peers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.almera.android.proxy.data.MessageEvent;
import com.almera.android.proxy.ui.other.ChooseActivity;
import com.almera.android.proxy.ui.other.ConnectReportsActivity;

import org.greenrobot.eventbus.EventBus;

// 连接报告页面点击事件 (UI拥有者:ConnectReportsActivity)
public final class ConnectReportsClickListener implements View.OnClickListener
{
    public final int kind;
    public final ConnectReportsActivity activity;

    public ConnectReportsClickListener(ConnectReportsActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            // Kinds 0 and 2 run the same steps. The event is posted before finish, so subscribers
            // get it while this screen is still alive.
            case 0:
            {
                EventBus.getDefault().post(new MessageEvent(true, ChooseActivity.class));
                activity.finish();

                break;
            }

            case 1:
            {
                activity.startActivity(new Intent(activity, ChooseActivity.class));
                activity.finish();
                break;
            }

            case 2:
            {
                EventBus.getDefault().post(new MessageEvent(true, ChooseActivity.class));
                activity.finish();

                break;
            }

            // The result and disconnectOnDestroy are both set before finish(), so they are already
            // in place when the activity's teardown reads them.
            case 3:
            {
                activity.startActivity(new Intent(activity, ChooseActivity.class));
                activity.setResult(Activity.RESULT_OK);
                activity.disconnectOnDestroy = true;
                activity.finish();

                break;
            }

            default:
            {
                activity.finish();
                break;
            }
        }
    }
}
