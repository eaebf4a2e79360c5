/*
 * Runs on the UI thread once all pending loads are done. It rebuilds both server lists from
 * AdEnums.peersInfoList, clears the loading flag and refreshes the activity. It then points the
 * adapter at the list that matches ChooseActivity.listMode and hides the progress view.
 */
package app.peers;

import android.view.View;

import com.almera.android.proxy.data.ServerInfo;
import com.almera.android.proxy.ui.other.ChooseActivity;
import com.almera.android.proxy.ui.other.ServerListAdapter;

import adcore.AdEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// 任务全部完成后重置线路列表并隐藏加载圈
public class ChooseRefreshTask implements Runnable
{
    public final ChooseFutureWaiter waiter;

    public ChooseRefreshTask(ChooseFutureWaiter waiter)
    {
        this.waiter = waiter;
    }

    @Override
    public void run()
    {
        List<ServerInfo> servers;
        List<ServerInfo> currentServers;

        // Each list is a separate ArrayList copy, so later changes to peersInfoList, or to either
        // list, do not show up in the others.
        AdEnums.secondaryServers = new ArrayList<>(AdEnums.peersInfoList);
        AdEnums.primaryServers = new ArrayList<>(AdEnums.peersInfoList);
        // Clearing the flag re-enables the list toggle in ChooseClickListener, which returns early
        // while loading is true.
        ChooseActivity.loading = false;
        waiter.activity.refreshServers();
        // Matches ChooseClickListener, where mode 2 means the primary list is showing and any
        // other mode shows the secondary list.
        if (ChooseActivity.listMode == 2)
        {
            Objects.requireNonNull(waiter.activity);
            waiter.activity.currentServers = servers = AdEnums.primaryServers;
            ServerListAdapter adapter = waiter.activity.adapter;
            if (adapter != null)
            {
                adapter.servers = servers;
                adapter.notifyDataSetChanged();
            }
            Objects.requireNonNull(waiter.activity);
        }
        else
        {
            waiter.activity.currentServers = currentServers = AdEnums.secondaryServers;
            ServerListAdapter adapter = waiter.activity.adapter;
            if (adapter != null)
            {
                adapter.servers = currentServers;
                adapter.notifyDataSetChanged();
            }
        }
        // The progress view is hidden last, so it stays visible until the adapter holds the new
        // data.
        waiter.activity.binding.progressView.setVisibility(View.GONE);
    }
}
