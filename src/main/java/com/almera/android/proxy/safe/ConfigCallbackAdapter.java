package com.almera.android.proxy.safe;

import java.util.Objects;

import app.network.RequestQueueManager;
import app.network.RequestQueueManager.VpnCallback;

import quadaVia.AdsConfigManager;

/**
 * The delegate must be a VpnCallback at runtime, or both callbacks throw ClassCastException.
 * onFailure only checks it is non-null and clears pending; it never calls the delegate.
 */
public class ConfigCallbackAdapter implements AdsConfigManager.TokenCallback {

    public final SafeInfoUtils.TokenListener delegate;

    public ConfigCallbackAdapter(SafeInfoUtils.TokenListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess() {
        ((VpnCallback) delegate).onSuccess();
    }

    @Override
    public void onFailure() {
        Objects.requireNonNull((VpnCallback) delegate);
        RequestQueueManager.pending = false;
    }

}
