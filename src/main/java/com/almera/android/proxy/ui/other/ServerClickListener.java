/*
 * Handles a tap on one server row. It copies that server's id, name, icon, IP, VIP flag and a
 * scaled delay into an MMKV store, then on success refreshes the list and finishes the
 * ChooseActivity, or shows a toast if any write threw. While the VPN is connected the fields go to
 * the "connection_data_cache" store, otherwise to "connection_data", the store the list adapter
 * reads to highlight the connected row. The result is passed through the static
 * ChooseActivity.selectionSaved flag, set before it is read below.
 */
package com.almera.android.proxy.ui.other;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.data.ServerInfo;
import com.tencent.mmkv.MMKV;

import java.util.List;

import appstate.VpnState;

public class ServerClickListener implements View.OnClickListener {

    public final ServerListAdapter adapter;
    /**
     * Adapter position captured when the row was bound; it indexes the activity's serverList at
     * click time.
     */
    public final int position;

    public ServerClickListener(ServerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's selectionListener must be a ServerSelectionHost; any other object throws
        // ClassCastException, and a null listener throws NullPointerException on the next line.
        ServerSelectionHost host = (ServerSelectionHost) adapter.selectionListener;
        List<ServerInfo> list = host.activity.serverList;
        if (list != null && !list.isEmpty()) {
            ChooseActivity activity = host.activity;
            List<ServerInfo> serverList = activity.serverList;
            if (serverList != null && !serverList.isEmpty()) {
                try {
                    MMKV.mmkvWithID("connection_data");
                    MMKV mmkv;
                    // while connected the choice is kept in a separate cache
                    if (App.connectionState == VpnState.ConnectionState.CONNECTED) {
                        mmkv = MMKV.mmkvWithID("connection_data_cache");
                    } else {
                        mmkv = MMKV.mmkvWithID("connection_data");
                    }
                    // Read before any key is written, so a null field leaves the stored node whole.
                    int nodeIsVIP = activity.serverList.get(position).getIsVip().intValue();
                    // Integer division by 3 stored as text, so a delay of 250 becomes "83".
                    String nodeDelay = "" + activity.serverList.get(position).getDelay().intValue() / 3;
                    mmkv.encode("id", activity.serverList.get(position).getId());
                    mmkv.encode("nodeName", activity.serverList.get(position).getNodeNames().getEn());
                    mmkv.encode("nodeIcon", activity.serverList.get(position).getEnSimpleName());
                    mmkv.encode("nodeIp", activity.serverList.get(position).getNodeIp());
                    mmkv.encode("nodeIsVIP", nodeIsVIP);
                    mmkv.encode("nodeDelay", nodeDelay);
                    Log.d("POSITON", activity.serverList.get(position).getNodeIp());
                    // Reached only when every read and encode above finished without throwing.
                    ChooseActivity.selectionSaved = true;
                } catch (Exception e) {
                    ChooseActivity.selectionSaved = false;
                }
                // On success the adapter is rebound to the activity's list and redrawn,
                // serverChanged is set, and the activity closes.
                if (ChooseActivity.selectionSaved) {
                    ServerListAdapter serverAdapter = activity.adapter;
                    serverAdapter.servers = activity.serverList;
                    serverAdapter.notifyDataSetChanged();
                    activity.serverChanged = true;
                    activity.finish();
                } else {
                    Toast.makeText(App.appContext, activity.getString(R.string.server_select_failed), Toast.LENGTH_LONG).show();
                }
            } else {
                activity.binding.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
