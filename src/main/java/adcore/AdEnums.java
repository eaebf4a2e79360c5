package adcore;

import com.almera.android.proxy.data.AdsInfo;
import com.almera.android.proxy.data.ServerInfo;
import com.almera.android.proxy.data.TokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad kinds, positions and cache slots, plus the state shared across the app: the node list and
 * its speed-tested copies, the token, the ads configuration and the connection timer values.
 */
public class AdEnums {

    public enum AdType {
        BANNERAD(1), INTERSTITIALAD(2), NATIVEAD(3);

        private final int typeCode;

        AdType(int typeCode) {
            this.typeCode = typeCode;
        }

        public int code() {
            return typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * id is the "place" code of the ads configuration. Stored per-position settings are keyed by
     * name(), and keyOf maps a code to that same key.
     */
    public enum AdPosition {
        NULL(0), SPLASHADCOLD(1), SPLASHADHOT(2), CONNECTAD(3), DISCONNECTAD(4), BACKAD(5), MAPSAD(6),
        MAINBANNERAD(7), CONNECTREPORTAD(8), ENTERRESULTAD(9), CONNECTED(10), NORMAL(11);

        public final int id;

        AdPosition(int id) {
            this.id = id;
        }

        public int code() {
            return id;
        }

        public int positionId() {
            return id;
        }

        public static String keyOf(int code) {
            for (AdPosition position : values()) {
                if (position.id == code) {
                    return position.name();
                }
            }
            throw new IllegalArgumentException("unknown ad position " + code);
        }
    }

    public enum AdSource {
        ADMOB
    }

    /** Order matters: AdManager.loadNativeAd picks its list by ordinal (2 = NATIVE4DC, 3 = NATIVE4C). */
    public enum AdCachePosition {
        INTERSTITIAL4C, INTERSTITIAL4DC, NATIVE4DC, NATIVE4C, BANNER4NORMAL;

        /** AdLoadTask's report of a configured ad id that is blank: the slot is not requested. */
        public void reportEmptyId(String adId) {
            com.blankj.utilcode.util.LogUtils.w("ADS", name() + ": blank ad id [" + adId + "]");
        }
    }

    // node list and its copies taken after a speed test (the speed copy is sorted by delay)
    public static List<ServerInfo> peersInfoList = new ArrayList<>();
    public static List<ServerInfo> peersInfoListWithDelaySpeed = new ArrayList<>();
    public static List<ServerInfo> peersInfoListWithDelayDefault = new ArrayList<>();
    public static List<ServerInfo> primaryServers = new ArrayList<>();
    public static List<ServerInfo> secondaryServers = new ArrayList<>();
    public static ServerInfo currentPeer;
    public static boolean isSpeedTesting = false;
    public static boolean autoTest = false;

    public static TokenInfo tokenInfo;
    public static List<AdsInfo> adsInfoList = new ArrayList<>();
    public static boolean uploadTag = true;

    // connection timer
    public static String connectTimeText = "00:00:00";
    public static String timerText = "00:00:00";
    public static long elapsedTime = 0L;
    public static long startRxBytes = 0L;
    public static long startTxBytes = 0L;
    public static boolean timerExpired = false;
    public static boolean disconnectRequested = false;
}
