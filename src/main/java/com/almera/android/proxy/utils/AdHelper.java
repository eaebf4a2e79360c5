/*
 * Keeps per-placement ad limits in a shared MMKV store and bundles unrelated helpers for
 * notifications, decryption, country lookup, number and byte formatting, and image shrinking. A
 * placement's settings live as PositionAdsInfo JSON under its enum name in the
 * "g_admob_ads_settings" store. canShowAd reads that entry, resets counters on a new day and
 * persists a canShow flag, while updateAdStats first lets canShowAd apply any reset and then adds
 * shows, clicks or a timestamp. The three record/update wrappers call canShowAd again after
 * writing, so the stored flag matches the new counts. The other helpers share no state; "NULL"
 * serves as a placeholder in decryptString, getNetworkCountryCode and buildConnectionNotification.
 */
package com.almera.android.proxy.utils;

import appstate.VpnState;
import config.AppConfig;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.almera.android.proxy.R;
import com.almera.android.proxy.App;
import com.almera.android.proxy.data.PositionAdsInfo;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

import adcore.AdEnums;

import compat.NotificationBuilder;

public class AdHelper {

    /**
     * 描述: 广告的展示更新 同款逻辑
     *
     * @param adPosition 广告位
     */
    public static void recordAdShow(AdEnums.AdPosition adPosition, int showTimes) {
        // updateAdStats applies a new day's reset before adding the show, so the reset does not
        // wipe it.
        updateAdStats(adPosition, showTimes, -1, -1);
        // The result is discarded; the call re-checks today's counts against the limits and stores
        // the refreshed canShow flag, e.g. reaching 5 shows with a show limit of 5 stores canShow
        // false.
        canShowAd(adPosition);
    }


    /**
     * 描述: 广告的展示更新
     *
     * @param adPosition 广告位
     */
    public static void updateAdShowTime(AdEnums.AdPosition adPosition) {
        // Only the timestamp changes, to now, so the following canShowAd judges the placement by
        // today's counts and does not reset them.
        updateAdStats(adPosition, -1, -1, Calendar.getInstance().getTimeInMillis());
        canShowAd(adPosition);
    }

    /**
     * 描述: 广告的点击事件
     *
     * @param adPosition 广告位
     */
    public static void recordAdClick(AdEnums.AdPosition adPosition, int clickTimes) {
        // A click changes only the click total; the show count and timestamp stay as stored.
        updateAdStats(adPosition, -1, clickTimes, -1);
        canShowAd(adPosition);
    }

    /**
     * -1 in any argument means "leave this field unchanged", so -1 can never be applied as a
     * delta. Counts are added, while the timestamp replaces the old one. Nothing is written when
     * the stored JSON does not parse to an object. A new day's reset (canShowAd) comes first, so
     * it never wipes what is recorded here.
     */
    public static void updateAdStats(AdEnums.AdPosition adPosition, int adsShowTimes, int adsClickTimes, long timeMills) {
        canShowAd(adPosition);
        // Same store and key as canShowAd, which may have just rewritten this entry, so it is read
        // only after that call; reading first would write back stale counts over the reset.
        MMKV adSettings = MMKV.mmkvWithID("g_admob_ads_settings");
        String adsInfo = adSettings.decodeString(adPosition.name());
        PositionAdsInfo position = JSON.parseObject(adsInfo, PositionAdsInfo.class);
        if (position == null) {
            return;
        }
        if (adsClickTimes != -1) {
            position.setAdsClickTimes(position.getAdsClickTimes() + adsClickTimes);
        }
        // Counts add to the stored totals, e.g. 3 stored shows plus adsShowTimes 1 gives 4.
        if (adsShowTimes != -1) {
            position.setAdsShowTimes(position.getAdsShowTimes() + adsShowTimes);
        }
        if (timeMills != -1) {
            position.setAdsShowTimeFlag(timeMills);
        }
        String positionJson = JSON.toJSONString(position);
        // Overwrites the whole entry under the same key, including anything canShowAd wrote
        // moments earlier.
        adSettings.encode(adPosition.name(), positionJson);
        LogUtils.d("ADS_POSITION_CONFIG", "--NEW--" + adPosition.name() + "---" + positionJson);
    }

    /**
     * 返回当前的广告位是否可以展示
     *
     * @param adPosition 广告位
     * @return boolean
     */
    public static boolean canShowAd(AdEnums.AdPosition adPosition) {
        // Any exception from reading or parsing is caught and gives false, the same answer as a
        // missing entry.
        try {
            MMKV adSettings = MMKV.mmkvWithID("g_admob_ads_settings");
            String adsInfo = adSettings.decodeString(adPosition.name());
            PositionAdsInfo position = JSON.parseObject(adsInfo, PositionAdsInfo.class);
            if (position == null) {
                return false;
            }
            int isShow = position.getIsShow();
            // Only isShow equal to 1 enables the placement; any other value returns false without
            // touching the stored entry.
            if (isShow == 1) {
                int adsClickTimesLimit = position.getAdsClickTimesLimit();
                int adsShowTimesLimit = position.getAdsShowTimesLimit();
                int adsClickTimes = position.getAdsClickTimes();
                int adsShowTimes = position.getAdsShowTimes();
                //判断是不是当天浏览次数
                long showFlagTime = position.getAdsShowTimeFlag();
                if (showFlagTime != 0) {
                    //如果已经过了第二天
                    if (!TimeUtils.isToday(showFlagTime)) {
                        //重置数据
                        position.setAdsClickTimes(0);
                        // The reset also stamps the flag with now, so later calls the same day
                        // take the limit check; e.g. yesterday's entry at 5 of 5 shows becomes 0
                        // shows and returns true.
                        position.setAdsShowTimes(0);
                        position.setCanShow(true);
                        position.setAdsShowTimeFlag(Calendar.getInstance().getTimeInMillis());
                        adSettings.encode(adPosition.name(), JSON.toJSONString(position));
                        return true;
                    } else {
                        //此处需要判断浏览次数和点击的次数
                        if (adsClickTimes < adsClickTimesLimit
                                && adsShowTimes < adsShowTimesLimit) {
                            // Both counts must be strictly under their limits: 4 of 5 shows and 1
                            // of 2 clicks pass, while reaching either limit stores canShow false,
                            // so a limit of 0 blocks the placement all day.
                            position.setCanShow(true);
                            adSettings.encode(adPosition.name(), JSON.toJSONString(position));
                            return true;
                        } else {
                            position.setCanShow(false);
                            adSettings.encode(adPosition.name(), JSON.toJSONString(position));
                            return false;
                        }
                    }
                } else {
                    //此表示第一次展示，直接更新时间并且返回true
                    position.setAdsShowTimeFlag(Calendar.getInstance().getTimeInMillis());
                    adSettings.encode(adPosition.name(), JSON.toJSONString(position));
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * 解密Base64编码的字符串，失败时返回 "NULL"
     *
     * @param rawBytes Base64编码的密文
     * @return java.lang.String
     */
    public static String decryptString(String rawBytes) {
        // A null input throws inside the try and is caught as well, so it yields "NULL" like bad
        // Base64 or a failed decrypt.
        try {
            // The input is Base64-decoded and passed with the UTF-8 bytes of AppConfig.DECRYPT_KEY
            // to RequestCipher.decrypt. The result is read as UTF-8.
            byte[] decode = RequestCipher.decrypt(Base64.decode(rawBytes.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), AppConfig.DECRYPT_KEY.getBytes(StandardCharsets.UTF_8));
            return new String(decode, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NULL";
    }

    /**
     * 描述: 构建默认的通知栏
     *
     * @param context 上下文
     * @return android.app.Notification
     */
    public static Notification buildAdNotification(Context context) {
        Intent intent = new Intent(context, MainAdActivity.class);
        PendingIntent pi;
        // Android 12 and later require an explicit mutability flag on a PendingIntent; older
        // versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, 0, intent, 0);
        }
        String title = context.getString(R.string.ad_title);
        String content = context.getString(R.string.ad_content);

        // The channel-id constructor exists only from Android 8, and notifications there need a
        // channel registered under "COM.TOOLS.PROXY".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, "COM.TOOLS.PROXY")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setContentIntent(pi)
                    .build();
        }
        // On older versions the icon and tap intent go straight into the compat builder's public
        // fields instead of through setters.
        NotificationBuilder builder = new NotificationBuilder(context, "COM.TOOLS.PROXY");
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.notification.icon = R.drawable.ic_stat_ic_notification;
        builder.contentIntent = pi;
        return builder.build();
    }

    /**
     * 描述: 构建网络的开关的展示通知栏
     *
     * @param context 上下文
     * @return android.app.Notification
     */
    public static Notification buildConnectionNotification(Context context, String serverName) {
        Intent intent = new Intent(context, MainAdActivity.class);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, 0, intent, 0);
        }
        // The title follows App.connectionState: disconnected, connecting and connected each get
        // their own string and any other state gets the app name; e.g. CONNECTING shows
        // R.string.connecting above the server name.
        String title = App.connectionState == VpnState.ConnectionState.DISCONNECTED ?
                context.getString(R.string.toast_disconnect_success) : App.connectionState == VpnState.ConnectionState.CONNECTING ?
                context.getString(R.string.connecting) : App.connectionState == VpnState.ConnectionState.CONNECTED ?
                context.getString(R.string.connected) :
                context.getString(R.string.app_name);
        // A server name of "NULL" in any letter case, the text decryptString returns on failure,
        // replaces the state title with the app name, while the text line still shows serverName
        // as given.
        if (serverName.equalsIgnoreCase("NULL")) {
            title = context.getString(R.string.app_name);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, "COM.TOOLS.PROXY")
                    .setContentTitle(title)
                    .setContentText(serverName)
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setContentIntent(pi)
                    .build();
        }
        NotificationBuilder builder = new NotificationBuilder(context, "COM.TOOLS.PROXY");
        builder.setContentTitle(title);
        builder.setContentText(serverName);
        builder.notification.icon = R.drawable.ic_stat_ic_notification;
        builder.contentIntent = pi;
        return builder.build();
    }


    /**
     * 描述: 获取当前的国家域名
     *
     * @param context 上下文
     * @return java.lang.String
     */
    public static String getNetworkCountryCode(Context context) {
        // A null context returns the "NULL" placeholder instead of throwing.
        if (context == null) {
            return "NULL";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getNetworkCountryIso();
        // An empty network ISO code falls back to the locale's country, which may itself be empty;
        // the network code is lowercase and Locale.getCountry is uppercase, so compare results
        // without case.
        if (null == countryCode || "".equalsIgnoreCase(countryCode)) {
            Locale locale = context.getResources().getConfiguration().locale;
            countryCode = locale.getCountry();
        }
        return countryCode;
    }

    /**
     * 描述: 将长整形的数字按量级缩小
     *
     * @param value 原始数字
     * @return float
     */
    public static float calculatePercent(long value) {
        if (value == 0) {
            return 0.0f;
        }
        // Tiers divide by 10000, 1000 or 100: 25000, 2500 and 250 all give 2.5, while 100 and
        // anything smaller, negatives included, come back unchanged because the last tier needs
        // more than 100.
        if (value >= 10000) {
            return (float) value / 10000;
        }
        if (value >= 1000) {
            return (float) value / 1000;
        }
        if (value > 100) {
            return (float) value / 100;
        }
        return value;
    }

    /**
     * 将bitmap压缩为JPEG并转为Base64字符串
     *
     * @param bitmap 图片
     * @return java.lang.String
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips all work and returns null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // JPEG bytes and the second close in finally does no harm.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decodes an image from a content Uri in two passes, downsampling large images, then
     * re-encodes as JPEG until under about 100 KB and decodes that result; returns null when the
     * size pass cannot read the image.
     */
    public static Bitmap loadCompressedBitmap(Activity act, Uri uri)
            throws FileNotFoundException, IOException {
        InputStream input = act.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        //不加载到内存,只返回实例对象，然后获取长宽
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, options);
        // The bounds pass consumes the stream, so it is closed here and the Uri is reopened for
        // the real decode.
        input.close();
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // BitmapFactory reports -1 dimensions when it cannot read the image header.
        if (originalWidth == -1 || originalHeight == -1) {
            return null;
        }
        int width = 480;
        int height = 800;
        int sampleSize = 1;
        if (originalWidth > originalHeight && originalWidth > width) {
            // Integer division: 1500x1000 gives 1500/480 = 3, which BitmapFactory rounds down to
            // the power of two 2, decoding at 750x500; square images match neither branch and keep
            // 1.
            sampleSize = originalWidth / width;
        } else if (originalWidth < originalHeight && originalHeight > height) {
            sampleSize = originalHeight / height;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        //解析
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = sampleSize;
        sampleOptions.inDither = true;
        sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = act.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, sampleOptions);
        input.close();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //暂定的最大的平均压缩的体积为100k，
        int maxSize = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int quality = 100;

        // Size is measured in whole KB by integer division, so below 103424 bytes the loop stops;
        // the first retry re-encodes at 100 again before quality steps to 90, 80 and so on.
        while ((baos.toByteArray().length / 1024) > maxSize) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        //将byte转化成ByteArrayInputStream
        ByteArrayInputStream compressedStream = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap comes from the recompressed JPEG, so it carries the quality loss
        // chosen above.
        return BitmapFactory.decodeStream(compressedStream, null, null);
    }

    /**
     * 拿到当前应用的第一次安装时间
     *
     * @return 安装时间，失败时为0
     */
    public static long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            PackageManager manager = App.appContext.getPackageManager();
            // A null App.appContext throws inside the try and leaves 0; the value is milliseconds
            // since the epoch.
            firstInstallTime = manager.getPackageInfo(App.appContext.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    /**
     * 描述: 格式化字节数为易读的单位 (KB, MB, GB)
     *
     * 算法逻辑:
     * 1. 判断字节大小范围，选择合适的单位
     * 2. 超过1GB使用GB单位，保留1位小数
     * 3. 超过1MB使用MB单位，保留1位小数，数值大于100时不保留小数
     * 4. 超过1KB使用KB单位，保留1位小数，数值大于100时不保留小数
     * 5. 小于1KB显示字节数
     *
     * @param bytes 字节数
     * @return 格式化后的字符串，如 "1.5 MB", "256 KB"
     */
    public static String formatByteSize(long bytes) {
        if (bytes == 0) {
            return "0 B";
        } else if (bytes >= 1024 * 1024 * 1024) {
            // GB
            return String.format("%.1f GB", (float) bytes / (1024 * 1024 * 1024));
        } else if (bytes >= 1024 * 1024) {
            // MB
            float mb = (float) bytes / (1024 * 1024);
            // Examples: 1536 bytes gives "1.5 KB", 150 MiB gives "150 MB", exactly 100 MiB gives
            // "100.0 MB"; String.format uses the default locale, so the decimal mark may be a
            // comma.
            return mb > 100 ? String.format("%.0f MB", mb) : String.format("%.1f MB", mb);
        } else if (bytes > 1024) {
            // KB
            float kb = (float) bytes / 1024;
            // The KB tier needs more than 1024 bytes, so exactly 1024 prints as "1024 B", and
            // negative counts also land in the byte branch.
            return kb > 100 ? String.format("%.0f KB", kb) : String.format("%.1f KB", kb);
        } else {
            // Bytes
            return String.format("%d B", bytes);
        }
    }
}
