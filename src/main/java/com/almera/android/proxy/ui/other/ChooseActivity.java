package com.almera.android.proxy.ui.other;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.almera.android.proxy.R;
import com.almera.android.proxy.data.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import adcore.AdEnums;
import app.chart.transform.RecyclerBinding;
import app.peers.ChooseClickListener;
import app.peers.ChooseFutureWaiter;
import ping.PingTask;

/**
 * Server chooser. Lists the nodes (the primary list when listMode is 2, the secondary one when it is
 * 1) and runs the speed test that fills both lists with measured delays.
 */
public class ChooseActivity extends BaseActivity {
    public static boolean autoLoad = false;
    public static boolean loading = false;
    public static boolean destroyed = false;
    public static boolean selectionSaved = false;
    public static int listMode = 1;
    // Unbounded, so no ping is ever dropped and ChooseFutureWaiter always sees every future finish.
    static final ExecutorService pingExecutor = Executors.newCachedThreadPool();

    public RecyclerBinding binding;
    public ServerListAdapter adapter;
    public List<ServerInfo> serverList;
    public List<ServerInfo> currentServers;
    public boolean serverChanged = false;
    public final List<Future<?>> pendingFutures = new ArrayList<>();
    public CompletableFuture<Void> loadFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        binding = new RecyclerBinding(findViewById(R.id.container), findViewById(R.id.contentLayout),
                findViewById(R.id.root), findViewById(R.id.linearLayout), findViewById(R.id.recyclerView),
                findViewById(R.id.emptyContainer), findViewById(R.id.iconView), findViewById(R.id.loadingView),
                findViewById(R.id.closeView), findViewById(R.id.retryView), findViewById(R.id.loadingLayout),
                findViewById(R.id.progressBar), findViewById(R.id.loadingTextView));
        adapter = new ServerListAdapter(this, serverList);
        adapter.selectionListener = new ServerSelectionHost(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        refreshServers();
        binding.closeView.setOnClickListener(new ChooseClickListener(this, 0));
        binding.iconView.setOnClickListener(new ChooseClickListener(this, 1));
        binding.actionView.setOnClickListener(new ChooseClickListener(this, 2));
        binding.progressView.setOnClickListener(new ChooseClickListener(this, 3));
        autoLoad = getIntent().getBooleanExtra("run_speed_test", false);
        setLoading(autoLoad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Shows the list listMode selects, or every node while that list is still empty.
     */
    public void refreshServers() {
        List<ServerInfo> list = listMode == 2 ? AdEnums.primaryServers : AdEnums.secondaryServers;
        serverList = currentServers = list == null || list.isEmpty() ? AdEnums.peersInfoList : list;
        adapter.servers = serverList;
        adapter.notifyDataSetChanged();
    }

    /**
     * true shows the loading view and starts the speed test; ChooseFutureWaiter refreshes the lists
     * once every node is measured.
     */
    public void setLoading(boolean show) {
        loading = show;
        binding.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            destroyed = false;
            loadFuture = CompletableFuture.runAsync(this::pingServers).whenCompleteAsync(new ChooseFutureWaiter(this));
        }
    }

    /**
     * Submits one PingTask per node; a cancelled or closed chooser submits no more.
     */
    void pingServers() {
        pendingFutures.clear();
        List<ServerInfo> servers = AdEnums.peersInfoList;
        for (int i = 0; servers != null && i < servers.size() && !destroyed; i++) {
            pendingFutures.add(pingExecutor.submit(new PingTask(servers.get(i).getNodeIp(), i)));
        }
    }
}
