/*
 * Holds one ad configuration entry parsed by fastjson. Each JSONField annotation maps a JSON key
 * to a differently named field; for example, the key place fills adsPosition. Fields whose key is
 * absent keep their initializers, so an entry with no limits gets isShow 0, adButtonStatus 2,
 * maxClickNum 5 and maxShowNum 1000. There are only getters, setters and toString, with no
 * validation of values.
 */
package com.almera.android.proxy.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class AdsInfo {
    @JSONField(name = "applianceId")
    private String appId;
    @JSONField(name = "place")
    private int adsPosition;
    @JSONField(name = "title")
    private String adsName;
    @JSONField(name = "advertisingId")
    private String adsId;
    @JSONField(name = "showStatus")
    private int isShow = 0;
    @JSONField(name = "AdsKeyStatus")
    private int adButtonStatus = 2;//广告按钮删除按钮文字等状态
    @JSONField(name = "infoType")
    private int adsType;
    @JSONField(name = "totalPressCount")
    private int maxClickNum = 5;
    @JSONField(name = "totalCount")
    private int maxShowNum = 1000;

    public int getAdButtonStatus() {
        return adButtonStatus;
    }

    public String getAdsId() {
        return adsId;
    }

    public String getAdsName() {
        return adsName;
    }

    public int getAdsPosition() {
        return adsPosition;
    }

    public int getAdsType() {
        return adsType;
    }

    public String getAppId() {
        return appId;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getMaxClickNum() {
        return maxClickNum;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setAdButtonStatus(int adButtonStatus) {
        this.adButtonStatus = adButtonStatus;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public void setAdsPosition(int adsPosition) {
        this.adsPosition = adsPosition;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setMaxClickNum(int maxClickNum) {
        this.maxClickNum = maxClickNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    @Override
    public String toString() {
        // Prints every field with string concatenation, so a null appId appears as appId='null'
        // rather than failing.
        return "AdsInfo{" +
                "appId='" + appId + '\'' +
                ", adsPosition=" + adsPosition +
                ", adsName='" + adsName + '\'' +
                ", adsId='" + adsId + '\'' +
                ", isShow=" + isShow +
                ", adButtonStatus=" + adButtonStatus +
                ", adsType=" + adsType +
                ", maxClickNum=" + maxClickNum +
                ", maxShowNum=" + maxShowNum +
                '}';
    }
}
