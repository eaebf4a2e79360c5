/*
 * Mutable holder for one banner ad slot: its source, position, type, cache position and id, load
 * and display flags, two button status values, and the loaded ad. The ad is kept in one of three
 * fields, a BannerAdHolder loader, an AdView or a NativeAd, and the class does not enforce which
 * one is set. No method does more than read or write its field.
 */
package com.almera.android.proxy.data;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.BannerAdHolder;

import adcore.AdEnums;

public class MyBannerAd {
    private AdEnums.AdSource adSource;
    private AdEnums.AdPosition adPosition;
    private AdEnums.AdType adType;
    private String adId;
    /**
     * The three lifecycle flags start false, and nothing here keeps them consistent with each
     * other; callers set loading, finish and showed in whatever order their flow needs.
     */
    private boolean isLoading = false;
    private boolean finish = false;
    private boolean isShowed = false;
    private AdEnums.AdCachePosition adCachePosition;
    /**
     * Both status values default to 0 because they have no initializer, unlike AdsInfo, where
     * adButtonStatus defaults to 2.
     */
    private int adButtonStatus;
    private int closeButtonStatus;

    private BannerAdHolder bannerAdLoader;
    /**
     * Each ad field may be null, so readers must check the one matching the source they expect.
     */
    private AdView adMobBannerAd;
    private NativeAd adMobNativeBannerAd;

    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public AdEnums.AdCachePosition getAdCachePosition() {
        return adCachePosition;
    }

    public String getAdId() {
        return adId;
    }

    public AdView getAdMobBannerAd() {
        return adMobBannerAd;
    }

    public NativeAd getAdMobNativeBannerAd() {
        return adMobNativeBannerAd;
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

    public BannerAdHolder getBannerAdLoader() {
        return bannerAdLoader;
    }

    public int getCloseButtonStatus() {
        return closeButtonStatus;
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

    public void setAdMobBannerAd(AdView adMobBannerAd) {
        this.adMobBannerAd = adMobBannerAd;
    }

    public void setAdMobNativeBannerAd(NativeAd adMobNativeBannerAd) {
        this.adMobNativeBannerAd = adMobNativeBannerAd;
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

    public void setBannerAdLoader(BannerAdHolder bannerAdLoader) {
        this.bannerAdLoader = bannerAdLoader;
    }

    public void setCloseButtonStatus(int closeButtonStatus) {
        this.closeButtonStatus = closeButtonStatus;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * The setter names drop the "is" prefix of the field: setLoading writes isLoading and
     * setShowed writes isShowed.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }
}
