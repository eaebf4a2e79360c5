/*
 * Packs ten unrelated actions into one Runnable. Each constructor stores a fixed caseIndex plus
 * two arguments, and run() switches on caseIndex to cast them back and carry out that action. The
 * actions tag views, forward font, strict-mode and window-layout callbacks, schedule a profile
 * write, queue a token request, measure ping latency into MMKV, finish a job and launch a VPN
 * profile. Fields are final, and any throwable raised by an action leaves run() unchanged.
 */
package app.ui.motion;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.window.layout.WindowLayoutInfo;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.Random;

import quadaVia.AdsConfigManager;
import quadaVia.TokenRequest;
import quadaVia.TokenErrorListener;
import quadaVia.TokenSuccessListener;
import config.AppConfig;
import app.network.RequestQueueManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import strictmode.StrictModeHandler;
import strictmode.Violation;

public final class DeferredTask implements Runnable {
    /**
     * Set only by the constructors, always to a value from 0 through 9, and it picks the branch in
     * run().
     */
    public final int caseIndex;
    /**
     * Payloads whose types are fixed by the constructor that chose caseIndex, matching the casts
     * in that branch.
     */
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final void run() {
        // Runnable.run cannot declare checked exceptions, so every branch is wrapped and failures
        // leave through rethrow.
        try {
            int i = 0;
            switch (this.caseIndex) {
                case 0:
                    androidx.constraintlayout.motion.widget.ViewTransition tagSource = (androidx.constraintlayout.motion.widget.ViewTransition) this.firstArg;
                    View[] views = (View[]) this.secondArg;
                    // A tag id of -1 means skip. Setting runs before clearing, so if both ids are
                    // equal the views end with a null tag.
                    if (tagSource.setsTag != -1) {
                        for (View view : views) {
                            // Each view gets its own System.nanoTime() reading, so the timestamps
                            // differ slightly across the array.
                            view.setTag(tagSource.setsTag, Long.valueOf(System.nanoTime()));
                        }
                    }
                    if (tagSource.clearsTag != -1) {
                        while (i < views.length) {
                            views[i].setTag(tagSource.clearsTag, null);
                            i++;
                        }
                    }
                    return;
                case 1:
                    ((ResourcesCompat.FontCallback) this.firstArg).onFontRetrieved((Typeface) this.secondArg);
                    return;
                case 2:
                    StrictModeHandler.Policy policy = (StrictModeHandler.Policy) this.firstArg;
                    Violation violation = (Violation) this.secondArg;
                    // These checks throw on a null argument before the listener is reached.
                    Intrinsics.checkNotNullParameter(policy, "$policy");
                    Intrinsics.checkNotNullParameter(violation, "$violation");
                    policy.listener.onViolation(violation);
                    return;
                case 3:
                    String fragmentName = (String) this.firstArg;
                    Violation deathViolation = (Violation) this.secondArg;
                    Intrinsics.checkNotNullParameter(deathViolation, "$violation");
                    Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, deathViolation);
                    // The violation itself is thrown after logging, and the outer catch passes it
                    // on, so run() ends abruptly.
                    throw deathViolation;
                case 4:
                    ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.firstArg;
                    Context context = (Context) this.secondArg;
                    Objects.requireNonNull(profileInstallerInitializer);
                    // On API 28 and above the main-thread Handler is asynchronous, so its messages
                    // skip sync barriers. Older versions use a plain main-looper Handler.
                    Handler handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                    // Math.max(1000, 1) is 1000, so the jitter is 0 to 999 ms. For example, a draw
                    // of 250 makes the write run 5250 ms later.
                    int extraDelay = new Random().nextInt(Math.max(1000, 1));
                    handler.postDelayed(() -> ProfileInstaller.writeProfile(context), extraDelay + 5000);
                    return;
                case 5:
                    androidx.window.layout.SidecarWindowBackend.WindowLayoutChangeCallbackWrapper layoutCallback = (androidx.window.layout.SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.firstArg;
                    WindowLayoutInfo newLayoutInfo = (WindowLayoutInfo) this.secondArg;
                    Intrinsics.checkNotNullParameter(layoutCallback, "this$0");
                    Intrinsics.checkNotNullParameter(newLayoutInfo, "$newLayoutInfo");
                    layoutCallback.getCallback().accept(newLayoutInfo);
                    return;
                case 6:
                    AdsConfigManager adsConfigManager = (AdsConfigManager) this.firstArg;
                    AdsConfigManager.TokenCallback tokenCallback = (AdsConfigManager.TokenCallback) this.secondArg;
                    Intrinsics.checkNotNullParameter(adsConfigManager, "this$0");
                    // stringPlus concatenates, giving AppConfig.BASE_URL followed by the
                    // access-token path.
                    String url = Intrinsics.stringPlus(AppConfig.BASE_URL, "software/openplatform/apps/release1.0/accessToken");
                    TokenSuccessListener tokenSuccessListener = new TokenSuccessListener(tokenCallback);
                    TokenErrorListener tokenErrorListener = new TokenErrorListener(tokenCallback);
                    TokenRequest tokenRequest = new TokenRequest(url, tokenSuccessListener, tokenErrorListener);
                    tokenRequest.getHeaders();
                    // In Volley each retry adds timeout times multiplier, so with 1.0 the 15000 ms
                    // timeout grows to 30000 and then 60000 ms, across at most 3 retries.
                    tokenRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f));
                    // run() returns right after enqueueing on the queue built from
                    // adsConfigManager.context. Results reach tokenCallback later through the two
                    // listeners.
                    RequestQueueManager.getInstance(adsConfigManager.context).getRequestQueue().add(tokenRequest);
                    return;
                case 7:
                    String ip = (String) this.firstArg;
                    MMKV mmkv = (MMKV) this.secondArg;
                    Intrinsics.checkNotNullParameter(ip, "$ip");
                    Intrinsics.checkNotNullParameter(mmkv, "$connectionData");
                    // Destroyed once read or failed, which also closes its streams.
                    Process process = null;
                    try {
                        // Sends 4 pings 0.2 s apart, each waiting at most 1 s. The "--" keeps ip
                        // from being read as an option.
                        process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", "-i", "0.2", "-W", "1", "--", ip});
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        String lastLine = new String();
                        // 10000 is the sentinel meaning no average was parsed.
                        int delay = 10000;
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                readLine = null;
                            } else {
                                lastLine = readLine;
                            }
                            if (readLine == null) {
                                break;
                            } else if (StringsKt.contains(lastLine, "avg", false)) {
                                // For "rtt min/avg/max/mdev = 12.3/45.6/78.9/1.0 ms", the first
                                // slash at or after index 20 follows "12.3". The text from there
                                // up to the next dot is "45", so delay becomes 45.
                                int slashIndex = StringsKt.indexOf(lastLine, "/", 20, false);
                                String substring = lastLine.substring(slashIndex + 1, StringsKt.indexOf(lastLine, ".", slashIndex, false));
                                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                                // A malformed line throws here or in substring, and the catch then
                                // stores "NA".
                                delay = Integer.parseInt(substring);
                            }
                        }
                        // A parsed value is stored after integer division by 3, so 45 becomes
                        // "15". An unchanged 10000 stores "NA".
                        if (delay == 10000) {
                            mmkv.encode("nodeDelay", "NA");
                        } else {
                            mmkv.encode("nodeDelay", String.valueOf(delay / 3));
                        }
                        // Prints the raw delay, before the division by 3.
                        System.out.println("延迟:" + ip + "------" + delay);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("延迟:" + ip + "------超时" + e);
                        mmkv.encode("nodeDelay", "NA");
                        return;
                    } finally {
                        if (process != null) process.destroy();
                    }
                case 8:
                    JobInfoSchedulerService.finishJob((JobInfoSchedulerService) this.firstArg, (JobParameters) this.secondArg);
                    return;
                // Only caseIndex 9 reaches this branch, since the constructors set no other value
                // outside 0 to 8. launch gets the fixed argument 5.
                default:
                    ((de.blinkt.openvpn.ProfileLauncher) this.firstArg).launch((Context) this.secondArg, 5);
                    return;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Constructors are not in caseIndex order. The value each one sets, not its position, decides
     * the branch.
     */
    public DeferredTask(androidx.constraintlayout.motion.widget.ViewTransition tagSource, View[] views) {
        this.caseIndex = 0;
        this.firstArg = tagSource;
        this.secondArg = views;
    }

    public DeferredTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.caseIndex = 4;
        this.firstArg = profileInstallerInitializer;
        this.secondArg = context;
    }

    public DeferredTask(androidx.window.layout.SidecarWindowBackend.WindowLayoutChangeCallbackWrapper layoutCallback, WindowLayoutInfo newLayoutInfo) {
        this.caseIndex = 5;
        this.firstArg = layoutCallback;
        this.secondArg = newLayoutInfo;
    }

    public DeferredTask(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        this.caseIndex = 8;
        this.firstArg = jobInfoSchedulerService;
        this.secondArg = jobParameters;
    }

    public DeferredTask(de.blinkt.openvpn.ProfileLauncher vpnHelper, Context context) {
        this.caseIndex = 9;
        this.firstArg = vpnHelper;
        this.secondArg = context;
    }

    public DeferredTask(StrictModeHandler.Policy policy, Violation violation) {
        this.caseIndex = 2;
        this.firstArg = policy;
        this.secondArg = violation;
    }

    /**
     * This constructor and the fragment one both take a String first. They differ only by the
     * second parameter type, MMKV or Violation.
     */
    public DeferredTask(String ip, MMKV mmkv) {
        this.caseIndex = 7;
        this.firstArg = ip;
        this.secondArg = mmkv;
    }

    public DeferredTask(String fragmentName, Violation violation) {
        this.caseIndex = 3;
        this.firstArg = fragmentName;
        this.secondArg = violation;
    }

    public DeferredTask(ResourcesCompat.FontCallback callback, Typeface typeface) {
        this.caseIndex = 1;
        this.firstArg = callback;
        this.secondArg = typeface;
    }

    public DeferredTask(AdsConfigManager adsConfigManager, AdsConfigManager.TokenCallback tokenCallback) {
        this.caseIndex = 6;
        this.firstArg = adsConfigManager;
        this.secondArg = tokenCallback;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
