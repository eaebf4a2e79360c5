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
    public final ChooseFutureWaiter listener;

    public ChooseRefreshTask(ChooseFutureWaiter listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        List<ServerInfo> servers;
        List<ServerInfo> currentServers;

        // Each list gets its own copy of allServers, so later changes to one leave the other and
        // allServers untouched.
        AdEnums.secondaryServers = new ArrayList<>(AdEnums.peersInfoList);
        AdEnums.primaryServers = new ArrayList<>(AdEnums.peersInfoList);
        // Cleared before the refresh so that ChooseClickListener accepts toggle clicks again.
        ChooseActivity.loading = false;
        listener.activity.refreshServers();
        // Mode 2 shows the primary list and any other mode the secondary, as in the
        // ChooseClickListener toggle.
        if (ChooseActivity.listMode == 2)
        {
            Objects.requireNonNull(listener.activity);
            listener.activity.currentServers = servers = AdEnums.primaryServers;
            ServerListAdapter adapter = listener.activity.adapter;
            if (adapter != null)
            {
                adapter.servers = servers;
                adapter.notifyDataSetChanged();
            }
            Objects.requireNonNull(listener.activity);
        }
        else
        {
            listener.activity.currentServers = currentServers = AdEnums.secondaryServers;
            ServerListAdapter adapter = listener.activity.adapter;
            if (adapter != null)
            {
                adapter.servers = currentServers;
                adapter.notifyDataSetChanged();
            }
        }
        // Hidden last, after the adapter holds the new list.
        listener.activity.binding.progressView.setVisibility(View.GONE);
    }
}
