/*
 * Builds request data for the config server. Sign parameters carry the app id, package name, a
 * hashed device id and an offset-adjusted time stamp. Headers carry the app version and, once a
 * token exists, an Authorization value. Before each header build, refreshConfigIfNeeded asks
 * AdsConfigManager for a token when none is held or the held one has expired. It uses the static
 * canFetchConfig flag so that a second call while a fetch is pending returns at once, and both
 * callbacks set the flag back. getGaid reads the advertising id and returns an empty string on
 * failure.
 */
package com.almera.android.proxy.safe;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.almera.android.proxy.App;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;

import adcore.AdEnums;
import config.AppConfig;

import quadaVia.AdsConfigManager;

public class SafeInfoUtils {
    //token请求标记，避免重复请求
    public static boolean canFetchConfig = true;

    public interface TokenListener{
    }
    public static HashMap<String, String> buildSignParams() throws NoSuchAlgorithmException {
        HashMap<String, String> params = new HashMap<>();
        long currTime = Calendar.getInstance().getTimeInMillis();
        // 时间戳
        String timeStamp = currTime + AppConfig.getTimeOffset() + "";
        params.put("appId", AppConfig.APPID);
        params.put("packageName", App.appContext.getPackageName());
        params.put("deviceId", getDeviceId(App.appContext));
        params.put("timeStamp", timeStamp);
        return params;
    }

    /**
     * token过期 重新请求
     */
    public static void refreshConfigIfNeeded() {
        if (!canFetchConfig) {
            return;
        }
        // Cleared before any fetch starts. Each callback sets it back, and the no-fetch branch
        // below sets it back at once.
        canFetchConfig = false;
        if (AdEnums.tokenInfo==null) {
            // token还未取到 请求token
            AdsConfigManager.getInstance(App.appContext).fetchToken(new AdsConfigManager.TokenCallback() {
                @Override
                public void onSuccess() {
                    canFetchConfig = true;
                }

                @Override
                public void onFailure() {
                    canFetchConfig = true;
                }
            });
        } else {
            // token过期 请求token  ，结合本地时间（120s内）是否真的过期
            long currTime = Calendar.getInstance().getTimeInMillis() - 120_000;
            long time = currTime + AppConfig.getTimeOffset();
            if (time > AdEnums.tokenInfo.getExpireTime()) {
                AdsConfigManager.getInstance(App.appContext).fetchToken(new AdsConfigManager.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        canFetchConfig = true;
                    }

                    @Override
                    public void onFailure() {
                        canFetchConfig = true;
                    }
                });
            } else {
                canFetchConfig = true;
            }
        }
    }


    /**
     * 封装请求头（版本信息及Token）
     *
     * @return Map
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        try {
            // Runs first. The Authorization value below is read from AdEnums.tokenInfo as it
            // stands once this call returns.
            refreshConfigIfNeeded();
            headers.put(
                    "versionName",
                    App.appContext.getPackageManager()
                            .getPackageInfo(App.appContext.getPackageName(), 0).versionName
            );
            headers.put(
                    "versionCode",
                    App.appContext.getPackageManager()
                            .getPackageInfo(App.appContext.getPackageName(), 0).versionCode + ""
            );
            // Until a token has been received, no Authorization header is sent at all.
            if (AdEnums.tokenInfo != null) {
                headers.put("Authorization", AdEnums.tokenInfo.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    public static String getDeviceId(Context context) {
        // The device id is an MD5 of ANDROID_ID, Build.SERIAL and the build time joined together.
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        String buildTime = Build.TIME + "";
        String concatenatedString = androidId + serial + buildTime;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(concatenatedString.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The & 0xFF turns a signed byte into 0–255, and single-digit hex is padded, so
                // byte 0x0A becomes "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            String md5Hex = sb.toString();
            // MD5 gives 32 hex characters; indexes 8 to 23 keep 16 of them.
            return md5Hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without MD5 the unhashed joined string is returned, so the id then has a different
            // length and form.
            return concatenatedString;
        }
    }


    public static String getGaid(Context context) throws Exception {

        AdvertisingIdClient.Info adInfo = null;
        try {
            // This call blocks. Called on the main thread it throws IllegalStateException, which
            // falls into the last catch and leaves an empty id.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            Log.e("getGAID", "IOException");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("getGAID", "GooglePlayServicesNotAvailableException");
        } catch (Exception e) {
            // 处理其他异常
            Log.e("getGAID", "Exception:" + e.toString());
        }
        String advId = "";
        if (adInfo != null) {
            advId = adInfo.getId();
            Log.w("getGAID", "gaid:" + advId);
        }
        return advId;
    }
}
