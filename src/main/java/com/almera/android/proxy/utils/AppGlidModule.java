package com.almera.android.proxy.utils;

/**
 * Empty subclass; all behaviour comes from imageloading.ImageModule.
 */
public class AppGlidModule extends imageloading.ImageModule {
}
