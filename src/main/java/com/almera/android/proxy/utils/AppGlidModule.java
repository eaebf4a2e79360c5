package com.almera.android.proxy.utils;

/**
 * Empty subclass; all behaviour comes from Glide's AppGlideModule.
 */
public class AppGlidModule extends com.bumptech.glide.module.AppGlideModule {
}
