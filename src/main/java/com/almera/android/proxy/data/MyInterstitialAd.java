/*
 * Mutable record of one interstitial ad request and its outcome. It holds the identity enums and
 * id, load and display flags, the loader, and the loaded AdMob InterstitialAd. Revenue data takes
 * the shape of an AdMob paid event: currency, precision type and value in micros. It also keeps
 * the request time, country and ip, counters for missing configuration and network errors, and a
 * frequency cap flag. The class has no logic; every method reads or writes exactly one field.
 */
package com.almera.android.proxy.data;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.InterstitialAdHolder;

import adcore.AdEnums;

public class MyInterstitialAd {

    private AdEnums.AdSource adSource;
    private AdEnums.AdPosition adPosition;
    private AdEnums.AdType adType;
    private String adId;
    private boolean isLoading = false;
    private boolean finish = false;
    private boolean isShowed = false;
    private AdEnums.AdCachePosition adCachePosition;
    private InterstitialAdHolder interstitialAdLoader;
    private InterstitialAd adMobInterstitialAd;
    /**
     * Stays 0 until setRequestTime is called.
     */
    private long requestTime = 0L;
    private String currency = "";
    /**
     * -1 lies outside the AdMob AdValue precision constants, which start at 0, so it cannot match
     * a reported precision.
     */
    private int precisionType = -1;
    /**
     * Millionths of the currency unit, as AdMob reports values: 1500000 micros is 1.5 units.
     */
    private long valueMicros = 0L;
    /**
     * Country and ip start as empty strings rather than null, so string methods can be called on
     * them before they are set.
     */
    private String country = "";
    private String ip = "";
    private boolean isConnectedAd = false;
    private long noConfigTime = 0L;//没获取到配置文件的次数
    private int netErrorTimes = 0;//网络错误的次数
    private boolean isFrequencyCap = false;//频次控制

    public AdEnums.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public String getAdId() {
        return adId;
    }

    public InterstitialAd getAdMobInterstitialAd() {
        return adMobInterstitialAd;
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

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public InterstitialAdHolder getInterstitialAdLoader() {
        return interstitialAdLoader;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Counters are only replaced here; an increment has to read the value with the getter and
     * write the new value with the setter.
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

    public boolean isFrequencyCap() {
        return isFrequencyCap;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setAdCachePosition(AdEnums.AdCachePosition adCachePosition) {
        this.adCachePosition = adCachePosition;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdMobInterstitialAd(InterstitialAd adMobInterstitialAd) {
        this.adMobInterstitialAd = adMobInterstitialAd;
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

    /**
     * Boolean setters for fields named with "is" drop that prefix: setConnectedAd,
     * setFrequencyCap, setLoading and setShowed.
     */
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

    public void setFrequencyCap(boolean frequencyCap) {
        isFrequencyCap = frequencyCap;
    }

    public void setInterstitialAdLoader(InterstitialAdHolder interstitialAdLoader) {
        this.interstitialAdLoader = interstitialAdLoader;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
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

    /**
     * Takes the raw micros value unchanged; no conversion to currency units happens in this class.
     */
    public void setValueMicros(long valueMicros) {
        this.valueMicros = valueMicros;
    }
}
