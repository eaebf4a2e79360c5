package com.almera.android.proxy.safe;

import app.network.RequestQueueManager.VpnCallback;

import quadaVia.AdsManager;

/**
 * The delegate must be a VpnCallback at runtime, or both callbacks throw ClassCastException.
 * On failure the waiting requests go out without a token, so each one ends through its own error
 * listener (and its fallback) instead of waiting for a later request.
 */
public class ConfigCallbackAdapter implements AdsManager.TokenCallback {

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
        ((VpnCallback) delegate).onSuccess();
    }

}
