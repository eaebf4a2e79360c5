/*
 * Holds the mutable state of one native ad slot as it goes through loading and display. This
 * covers where the ad is placed, where it comes from and is cached, and whether a load is running,
 * was stopped or is on screen. It also keeps the loaded AdMob ad, the loaders that produced it,
 * and the paid value reported for it. There is no logic here: every field is read and written
 * through plain getters and setters, so all rules about when the flags change belong to the
 * callers. Nothing is synchronized.
 */
package com.almera.android.proxy.data;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import adcore.AdEnums;

import ads.NativeAdHolder;

/**
 * 自定义NativeAd数据
 */

public class MyNativeAd {
    // 广告请求时间
    private long requestTime = 0;

    //广告位置
    private AdEnums.AdPosition adPosition;

    // 广告来源
    private AdEnums.AdSource adSource;
    //广告样式
    private AdEnums.AdType adType;

    //广告缓存位置
    private AdEnums.AdCachePosition adCachePosition;
    // 广告加载中
    private boolean isLoading = false;
    //广告展示中
    private boolean isShowed = false;


    /**
     * Paid-value fields shaped like AdMob's AdValue: currency code, precision type and value in
     * micros. Until a caller sets them they hold an empty currency, precision -1 and value 0,
     * which lets an ad with no reported revenue be told apart.
     */
    private String currency = "";
    /**
     * -1 is not among AdMob's precision constants, so it cannot be mistaken for any precision
     * AdMob reports.
     */
    private int precisionType = -1;
    /**
     * Micros are millionths of the currency unit, so 1_500_000 stands for 1.5 units. A long is
     * used because an int would overflow above about 2147 units.
     */
    private long valueMicros = 0L;

    //广告加载中断
    private boolean finish = false;
    //广告Id
    private String adId;
    /**
     * Country and ip start as empty strings rather than null, so callers can read them before any
     * value has been stored.
     */
    private String country = "";
    private String ip = "";

    private boolean isConnectedAd = false;
    //无配置时间
    private long noConfigTime = 0;
    //网络异常累计次数
    private int netErrorTimes = 0;

    // AdMob广告加载器
    private AdLoader.Builder admobAdloader;

    //原生广告加载器
    private NativeAdHolder nativeAdLoader;


    // 广告，用于保存已经加载成功的广告
    private NativeAd adMobNativeAd;
    //广告按钮状态
    private int adButtonStatus;
    // 关闭按钮状态
    private int closeButtonStatus;

    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public AdEnums.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Null until a caller stores a loaded ad here, so readers must check it before building a
     * view.
     */
    public NativeAd getAdMobNativeAd() {
        return adMobNativeAd;
    }

    public AdEnums.AdPosition getAdPosition() {
        return adPosition;
    }

    public AdEnums.AdSource getAdSource() {
        return adSource;
    }

    public AdEnums.AdType getAdType() {
        return adType;
    }

    public AdLoader.Builder getAdmobAdloader() {
        return admobAdloader;
    }

    public int getCloseButtonStatus() {
        return closeButtonStatus;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIp() {
        return ip;
    }

    public NativeAdHolder getNativeAdLoader() {
        return nativeAdLoader;
    }

    /**
     * A plain counter with no cap; it only changes through the setter, so callers both increment
     * and reset it.
     */
    public int getNetErrorTimes() {
        return netErrorTimes;
    }

    public long getNoConfigTime() {
        return noConfigTime;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    /**
     * Returns 0 until a caller records a request, and 0 is the only sign that no request was made.
     */
    public long getRequestTime() {
        return requestTime;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public boolean isConnectedAd() {
        return isConnectedAd;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public void setAdCachePosition(AdEnums.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdMobNativeAd(NativeAd adMobNativeAd) {
        this.adMobNativeAd = adMobNativeAd;
    }

    public void setAdPosition(AdEnums.AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdSource(AdEnums.AdSource adSource) {
        this.adSource = adSource;
    }

    public void setAdType(AdEnums.AdType adType) {
        this.adType = adType;
    }

    public void setAdmobAdloader(AdLoader.Builder admobAdloader) {
        this.admobAdloader = admobAdloader;
    }

    public void setCloseButtonStatus(int closeButtonStatus) {
        this.closeButtonStatus = closeButtonStatus;
    }

    public void setConnectedAd(boolean connectedAd) {
        isConnectedAd = connectedAd;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setNativeAdLoader(NativeAdHolder nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public void setNetErrorTimes(int netErrorTimes) {
        this.netErrorTimes = netErrorTimes;
    }

    public void setNoConfigTime(long noConfigTime) {
        this.noConfigTime = noConfigTime;
    }

    public void setPrecisionType(int precisionType) {
        this.precisionType = precisionType;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;

    }

    public void setValueMicros(long valueMicros) {
        this.valueMicros = valueMicros;
    }
}
