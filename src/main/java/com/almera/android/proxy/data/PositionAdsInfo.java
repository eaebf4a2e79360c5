/*
 * Describes the settings and counters for one ad placement: its type, position and id, limits on
 * shows and clicks, the counts so far, a time stamp tied to shows, and flags for whether it may
 * show, plus two button states. The class only stores values. Counts are never compared with their
 * limits or reset here, so callers must do both.
 */
package com.almera.android.proxy.data;

/**
 * 广告位置数据
 */

public class PositionAdsInfo {
    //广告类型
    private int adsType;
    // 广告位置
    private int adsPosition;
    //广告id
    private String adsId;
    //广告允许展示的次数
    private int adsShowTimesLimit = 100;
    //广告允许点击的次数
    private int adsClickTimesLimit = 100;
    //广告展示次数
    private int adsShowTimes = 0;
    //广告展示时间标记
    private long adsShowTimeFlag = 0;
    //广告点击次数
    private int adsClickTimes = 0;
    //是否可以显示
    private boolean canShow = true;
    //广告按钮点击状态
    private int adButtonStatus = 2;
    //广告关闭按钮点击状态
    private int closeButtonStatus = 0;
    //是否需要展示广告
    private int isShow = 0;

    /**
     * Defaults to 2, while the close button status defaults to 0; a placement built without
     * settings therefore starts with different values for the two buttons.
     */
    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public int getAdsClickTimes() {
        return adsClickTimes;
    }

    /**
     * Both limits start at 100 when no value is set, so an unconfigured placement keeps a nonzero
     * limit.
     */
    public int getAdsClickTimesLimit() {
        return adsClickTimesLimit;
    }

    public String getAdsId() {
        return adsId;
    }

    public int getAdsPosition() {
        return adsPosition;
    }

    /**
     * Stays 0 until a caller records a show time. Nothing here links it to the show count.
     */
    public long getAdsShowTimeFlag() {
        return adsShowTimeFlag;
    }

    public int getAdsShowTimes() {
        return adsShowTimes;
    }

    public int getAdsShowTimesLimit() {
        return adsShowTimesLimit;
    }

    public int getAdsType() {
        return adsType;
    }

    public int getCloseButtonStatus() {
        return closeButtonStatus;
    }

    /**
     * An int flag that is separate from the boolean canShow; it starts at 0 while canShow starts
     * true.
     */
    public int getIsShow() {
        return isShow;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public void setAdsClickTimes(int adsClickTimes) {
        this.adsClickTimes = adsClickTimes;
    }

    public void setAdsClickTimesLimit(int adsClickTimesLimit) {
        this.adsClickTimesLimit = adsClickTimesLimit;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsPosition(int adsPosition) {
        this.adsPosition = adsPosition;
    }

    public void setAdsShowTimeFlag(long adsShowTimeFlag) {
        this.adsShowTimeFlag = adsShowTimeFlag;
    }

    public void setAdsShowTimes(int adsShowTimes) {
        this.adsShowTimes = adsShowTimes;
    }

    public void setAdsShowTimesLimit(int adsShowTimesLimit) {
        this.adsShowTimesLimit = adsShowTimesLimit;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setCloseButtonStatus(int closeButtonStatus) {
        this.closeButtonStatus = closeButtonStatus;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
