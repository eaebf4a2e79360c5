/*
 * Runs as the completion callback of a load. It spins on the calling thread until every future in
 * activity.pendingFutures reports done, then posts ChooseRefreshTask to the UI thread. Both the
 * result and the error arguments are cast but otherwise ignored, so the refresh runs after success
 * or failure alike.
 */
package app.peers;

import android.util.Log;

import com.almera.android.proxy.ui.other.ChooseActivity;

import java.util.concurrent.Future;
import java.util.function.BiConsumer;

// 等待所有任务完成后刷新线路列表 (UI拥有者:ChooseActivity)
public class ChooseFutureWaiter implements BiConsumer
{
    public final ChooseActivity activity;

    public ChooseFutureWaiter(ChooseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void accept(Object value, Object error)
    {
        Void result = (Void) value;
        Throwable throwable = (Throwable)error;

        boolean allDone = false;

        // 忙等直到所有任务都已完成
        while (!allDone)
        {
            allDone = true;
            // Each pass restarts the scan from the first future and stops at the first one not yet
            // done. An empty list ends the loop on the first pass.
            for (Future future : activity.pendingFutures)
            {
                if (!future.isDone())
                {
                    allDone = false;
                    break;
                }
            }
        }

        Log.d("SPEED", "执行完成");
        activity.runOnUiThread(new ChooseRefreshTask(this));
    }
}
