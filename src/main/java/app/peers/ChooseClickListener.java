/*
 * Handles clicks on the server-choice screen, with the action picked by the kind fixed at
 * construction. Kind 0 closes the screen. Kind 1 switches the shown list between
 * AdEnums.primaryServers and AdEnums.secondaryServers, and falls back to refreshServers when the
 * list it would switch to is empty. Kind 2 turns on the loading indicator. Any other kind hides
 * the progress view and cancels the pending load. The static ChooseActivity.listMode and
 * ChooseActivity.loading are shared with ChooseRefreshTask, which resets them after a load
 * finishes.
 */
package app.peers;

import android.os.Build;
import android.view.View;

import com.almera.android.proxy.data.ServerInfo;
import com.almera.android.proxy.ui.other.ChooseActivity;
import com.almera.android.proxy.ui.other.ServerListAdapter;

import adcore.AdEnums;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

// 线路选择页面点击事件 (UI拥有者:ChooseActivity)
public final class ChooseClickListener implements View.OnClickListener
{
    /**
     * Selects the click action: 0 closes, 1 toggles the list, 2 starts loading, and any other
     * value stops loading.
     */
    public final int kind;
    public final ChooseActivity activity;

    public ChooseClickListener(ChooseActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
            {
                activity.finish();
                break;
            }

            case 1:
            {
                // 切换主/辅线路列表
                Objects.requireNonNull(activity);

                // While a load is running, the click does nothing, so the lists are not swapped
                // while ChooseRefreshTask is about to rebuild them.
                if (ChooseActivity.loading)
                {
                    return;
                }

                List<ServerInfo> primaryServers = AdEnums.primaryServers;

                // Mode 1 means the secondary list is showing. This branch moves to the primary
                // list and records mode 2. For example, with listMode 1 and a non-empty primary
                // list, the adapter gets primaryServers and listMode becomes 2.
                if (primaryServers != null && !primaryServers.isEmpty() && ChooseActivity.listMode == 1)
                {
                    ServerListAdapter adapter = activity.adapter;
                    // Without an adapter, the switch is abandoned and listMode is left as it was,
                    // so mode and display stay in step.
                    if (adapter == null)
                    {
                        break;
                    }

                    List<ServerInfo> servers = AdEnums.primaryServers;
                    activity.currentServers = servers;

                    ChooseActivity.listMode = 2;
                    adapter.servers = servers;
                    adapter.notifyDataSetChanged();

                    break;
                }

                List<ServerInfo> secondaryServers = AdEnums.secondaryServers;

                // Mode 2 means the primary list is showing. This branch switches back to the
                // secondary list and records mode 1.
                if (secondaryServers != null && !secondaryServers.isEmpty() && ChooseActivity.listMode == 2)
                {
                    ServerListAdapter adapter = activity.adapter;
                    if (adapter == null)
                    {
                        break;
                    }

                    ChooseActivity.listMode = 1;
                    List<ServerInfo> servers = AdEnums.secondaryServers;
                    activity.currentServers = servers;

                    adapter.servers = servers;
                    adapter.notifyDataSetChanged();

                    break;
                }
                else
                {
                    // Reached when the target list is null or empty, or when the mode does not
                    // match. For example, with listMode 1 and an empty primary list, the first
                    // test fails and the second needs mode 2, so the servers are refreshed
                    // instead.
                    activity.refreshServers();
                    break;
                }
            }
            case 2:
            {
                // 设置全局线路加载圈
                activity.setLoading(true);
                break;
            }

            default:
            {
                // 隐藏加载圈并取消正在进行的加载任务
                activity.binding.progressView.setVisibility(View.GONE);

                // Sets a static flag on ChooseActivity, so it is visible to every instance and not
                // just this one.
                ChooseActivity.destroyed = true;

                // CompletableFuture is only available from API 24. On older devices, only the
                // progress view is hidden.
                if (Build.VERSION.SDK_INT >= 24)
                {
                    CompletableFuture<Void> future = activity.loadFuture;
                    if (future != null)
                    {
                        // Passing false asks the future to cancel without interrupting a thread
                        // that is already running the task. The field is then cleared so the same
                        // future is not cancelled twice.
                        future.cancel(false);
                        activity.loadFuture = null;
                    }
                }
                break;
            }
        }
    }
}
