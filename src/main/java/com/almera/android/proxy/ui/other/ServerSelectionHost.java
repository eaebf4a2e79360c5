package com.almera.android.proxy.ui.other;

/**
 * The chooser's selection listener: gives ServerClickListener the ChooseActivity the list belongs to.
 */
public final class ServerSelectionHost implements ServerListAdapter.ServerSelectionListener {
    public final ChooseActivity activity;

    public ServerSelectionHost(ChooseActivity activity) {
        this.activity = activity;
    }
}
