package config;

import com.tencent.mmkv.MMKV;

/**
 * App settings. The server address, the app id and the two protocol keys (request bodies are
 * encrypted with encryptKey, responses decrypted with DECRYPT_KEY) are read from system
 * properties and default to the stand-in backend on this machine.
 */
public class AppConfig {
    public static final String BASE_URL = System.getProperty("proxy.base.url", "http://127.0.0.1:18080/");
    public static final String APPID = System.getProperty("proxy.app.id", "10001");
    public static final String encryptKey = System.getProperty("proxy.encrypt.key", "proxy-req-key-01");
    public static final String DECRYPT_KEY = System.getProperty("proxy.decrypt.key", "proxy-resp-key01");
    /** backState of a node-profile reply when the server is busy (delivered, not an error). */
    public static final String BUSY = "40017";
    /** MMKV process mode: single process. */
    public static final int mode = 1;

    /** Server time minus local time in ms, as stored by TokenRequest from the Date header. */
    public static long getTimeOffset() {
        return MMKV.defaultMMKV().decodeLong("difference_time", 0L);
    }

    /** True while the user has not yet agreed to the privacy policy. */
    public static boolean needsPrivacyAgreement() {
        return !MMKV.mmkvWithID("vpn_settings").decodeBool("privacy_accepted", false);
    }

    public static void acceptPrivacyAgreement() {
        MMKV.mmkvWithID("vpn_settings").encode("privacy_accepted", true);
    }
}
