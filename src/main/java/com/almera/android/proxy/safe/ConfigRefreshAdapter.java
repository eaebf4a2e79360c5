package com.almera.android.proxy.safe;

import app.network.RequestQueueManager;

import quadaVia.AdsConfigManager;

/**
 * Token refresh for the waiting requests. The previous token is still held, so the requests go
 * out whether the refresh succeeds or fails.
 */
public class ConfigRefreshAdapter implements AdsConfigManager.TokenCallback {

    public final RequestQueueManager.TokenReadyCallback delegate;

    public ConfigRefreshAdapter(RequestQueueManager.TokenReadyCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess() {
        delegate.onSuccess();
    }

    @Override
    public void onFailure() {
        delegate.onSuccess();
    }
}
