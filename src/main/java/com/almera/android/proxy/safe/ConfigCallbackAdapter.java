package com.almera.android.proxy.safe;

import java.util.Objects;

import app.network.RequestQueueManager;
import app.network.RequestQueueManager.TokenReadyCallback;

import quadaVia.AdsConfigManager;

/**
 * The delegate must be a TokenReadyCallback at runtime, or both callbacks throw ClassCastException.
 * onFailure only checks it is non-null and clears pending; it never calls the delegate.
 */
public class ConfigCallbackAdapter implements AdsConfigManager.TokenCallback {

    public final SafeInfoUtils.TokenListener delegate;

    public ConfigCallbackAdapter(SafeInfoUtils.TokenListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess() {
        ((TokenReadyCallback) delegate).onSuccess();
    }

    @Override
    public void onFailure() {
        Objects.requireNonNull((TokenReadyCallback) delegate);
        RequestQueueManager.pending = false;
    }

}
