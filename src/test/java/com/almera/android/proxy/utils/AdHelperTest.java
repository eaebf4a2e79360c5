package com.almera.android.proxy.utils;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.almera.android.proxy.data.PositionAdsInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adcore.AdEnums.AdPosition;

/** A position's daily show and click counts: a new day starts them again before the next show or click counts. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private static final long YESTERDAY = System.currentTimeMillis() - 86_400_000L;

    private static void stored(AdPosition position, int shows, int clicks) {
        MMKV.mmkvWithID("g_admob_ads_settings").encode(position.name(), "{\"isShow\":1,\"adsShowTimes\":" + shows
                + ",\"adsShowTimesLimit\":30,\"adsClickTimes\":" + clicks + ",\"adsClickTimesLimit\":5,\"adsShowTimeFlag\":" + YESTERDAY + "}");
    }

    private static PositionAdsInfo read(AdPosition position) {
        return JSON.parseObject(MMKV.mmkvWithID("g_admob_ads_settings").decodeString(position.name()), PositionAdsInfo.class);
    }

    @Test
    public void aNewDaysFirstShowAndClickCountAndYesterdaysLimitNoLongerBlocks() {
        // yesterday ended at the show limit: today's first show time lets the position show again
        stored(AdPosition.CONNECTAD, 30, 0);
        AdHelper.updateAdShowTime(AdPosition.CONNECTAD);
        assertTrue(AdHelper.canShowAd(AdPosition.CONNECTAD));

        stored(AdPosition.BACKAD, 3, 2);
        AdHelper.recordAdShow(AdPosition.BACKAD, 1);
        assertEquals(1, read(AdPosition.BACKAD).getAdsShowTimes());
        stored(AdPosition.BACKAD, 3, 2);
        AdHelper.recordAdClick(AdPosition.BACKAD, 1);
        assertEquals(1, read(AdPosition.BACKAD).getAdsClickTimes());
    }
}
