/*
 * Runnable that asks the owner's ad manager to load one ad. Mode 0 loads an interstitial, and any
 * other mode loads a native ad. Both branches read the app-wide connection state and map it
 * through the manager's switch table. A result of 1 counts as connected, and every other result,
 * including a null state, counts as disconnected. All work runs while holding the ad manager's
 * monitor. The interstitial branch takes the ad id from the first entry of the first non-empty
 * list, in a fixed fallback order, and passes it to the interstitial manager.
 */
package ads;

import android.text.TextUtils;

import com.almera.android.proxy.App;
import com.almera.android.proxy.data.AdsInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public final class AdLoadTask implements Runnable {
    /**
     * Picks the branch in run: 0 loads an interstitial, and every other value loads a native ad.
     */
    public final int mode;
    public final AdController owner;
    /**
     * Position sent with the request. It may be null: the interstitial branch then uses
     * AdPosition.NULL, while the native branch passes null on unchanged.
     */
    public final adcore.AdEnums.AdPosition position;

    public AdLoadTask(AdController owner, adcore.AdEnums.AdPosition position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    public void run() {
        switch (this.mode) {
            case 0:
                adcore.AdEnums.AdPosition adPosition = this.position;
                // Read once at run time. A null manager makes the whole task do nothing.
                quadaVia.AdManager adManager = this.owner.adManager;
                if (adManager != null) {
                    // NONE is the event kind sent to track when every candidate list for the
                    // chosen slot is empty.
                    adevents.AdEvents.Listener.AdEventKind kind = adevents.AdEvents.Listener.AdEventKind.NONE;

                    adcore.AdEnums.AdCachePosition disconnectedSlot = adcore.AdEnums.AdCachePosition.INTERSTITIAL4DC;
                    adcore.AdEnums.AdCachePosition connectedSlot = adcore.AdEnums.AdCachePosition.INTERSTITIAL4C;

                    // Holding the manager's lock keeps the emptiness checks and the read of index
                    // 0 consistent, provided code that changes these lists holds the same lock.
                    synchronized (adManager) {
                        // Any exception during selection or the request is swallowed, so a failure
                        // only drops this single load attempt.
                        try {
                            appstate.VpnState.ConnectionState conn = App.connectionState;
                            // -1 stands for a null state. Because it is not 1, an unknown state
                            // takes the disconnected path.
                            int connCase = -1;
                            if (conn != null) {
                                connCase = quadaVia.AdManager.ConnectionStateSwitchMap.ordinalToCase[conn.ordinal()];
                            }

                            if (connCase != 1) {
                                // 4DC lists: the first non-empty one supplies the ad id
                                ArrayList<AdsInfo> list;
                                // If all three disconnected lists are empty, no request is made.
                                // The miss is only tracked, with position NULL rather than the
                                // caller's position.
                                if (adManager.adsInfoListManager.interstitial4DC.isEmpty()
                                        && adManager.adsInfoListManager.interstitial4DCFallback1.isEmpty()
                                        && adManager.adsInfoListManager.interstitial4DCFallback2.isEmpty()) {
                                    adevents.AdEvents.track(kind, adcore.AdEnums.AdPosition.NULL, disconnectedSlot, adcore.AdEnums.AdType.INTERSTITIALAD);
                                } else {
                                    if (!adManager.adsInfoListManager.interstitial4DC.isEmpty()) {
                                        list = adManager.adsInfoListManager.interstitial4DC;
                                    } else if (!adManager.adsInfoListManager.interstitial4DCFallback1.isEmpty()) {
                                        list = adManager.adsInfoListManager.interstitial4DCFallback1;
                                    } else if (!adManager.adsInfoListManager.interstitial4DCFallback2.isEmpty()) {
                                        list = adManager.adsInfoListManager.interstitial4DCFallback2;
                                    } else {
                                        list = adManager.adsInfoListManager.interstitial4DC;
                                    }

                                    if (!list.isEmpty()) {
                                        String adsId = list.get(0).getAdsId();
                                        // Trimming makes an id of only spaces count as empty: "  "
                                        // trims to "" and is reported through reportEmptyId
                                        // instead of being requested.
                                        String adId = kotlin.text.StringsKt.trim(adsId).toString();

                                        if (TextUtils.isEmpty(adId)) {
                                            disconnectedSlot.reportEmptyId(adId);
                                        } else {
                                            if (adPosition == null) {
                                                adPosition = adcore.AdEnums.AdPosition.NULL;
                                            }
                                            // Disconnected requests send an empty country code and
                                            // false as the last argument. The connected branch
                                            // sends the network country code and true.
                                            adManager.interstitialAdManager.requestAd(adId, adPosition, disconnectedSlot, adcore.AdEnums.AdType.INTERSTITIALAD, "", false);
                                        }
                                    }
                                }
                            } else {
                                // connCase == 1: 4C lists, requested together with the country code
                                ArrayList<AdsInfo> list;
                                // If both connected lists are empty, the miss is tracked against
                                // the INTERSTITIAL4C slot and no request is sent.
                                if (adManager.adsInfoListManager.interstitial4C.isEmpty()
                                        && adManager.adsInfoListManager.interstitial4CFallback.isEmpty()) {
                                    adevents.AdEvents.track(kind, adcore.AdEnums.AdPosition.NULL, connectedSlot, adcore.AdEnums.AdType.INTERSTITIALAD);
                                } else {
                                    if (!adManager.adsInfoListManager.interstitial4C.isEmpty()) {
                                        list = adManager.adsInfoListManager.interstitial4C;
                                    } else if (!adManager.adsInfoListManager.interstitial4CFallback.isEmpty()) {
                                        list = adManager.adsInfoListManager.interstitial4CFallback;
                                    } else {
                                        list = adManager.adsInfoListManager.interstitial4C;
                                    }

                                    if (!list.isEmpty()) {
                                        String adsId = list.get(0).getAdsId();
                                        String adId = kotlin.text.StringsKt.trim(adsId).toString();

                                        if (TextUtils.isEmpty(adId)) {
                                            connectedSlot.reportEmptyId(adId);
                                        } else {
                                            MMKV mmkv = MMKV.mmkvWithID("connection_data");
                                            // The country code comes from the device network
                                            // through AdHelper and is passed with the connected
                                            // request.
                                            String countryCode = com.almera.android.proxy.utils.AdHelper.getNetworkCountryCode(App.appContext);
                                            mmkv.decodeString("serverIp", "NULL");
                                            if (adPosition == null) {
                                                adPosition = adcore.AdEnums.AdPosition.NULL;
                                            }
                                            if (adId != null) {
                                                adManager.interstitialAdManager.requestAd(adId, adPosition, connectedSlot, adcore.AdEnums.AdType.INTERSTITIALAD, countryCode, true);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;

            case 1:
            default:
                // Mode 1 and any unrecognized mode both end up here and load a native ad.
                quadaVia.AdManager manager = this.owner.adManager;
                if (manager != null) {
                    synchronized (manager) {
                        appstate.VpnState.ConnectionState conn = App.connectionState;
                        int connCase = -1;
                        if (conn != null) {
                            connCase = quadaVia.AdManager.ConnectionStateSwitchMap.ordinalToCase[conn.ordinal()];
                        }

                        // Native ads go to the NATIVE4DC cache slot when disconnected and to
                        // NATIVE4C when connected. The position is passed as is, even when null.
                        if (connCase != 1) {
                            manager.loadNativeAd(this.position, adcore.AdEnums.AdCachePosition.NATIVE4DC);
                        } else {
                            manager.loadNativeAd(this.position, adcore.AdEnums.AdCachePosition.NATIVE4C);
                        }
                    }
                }
                return;
        }
    }
}
