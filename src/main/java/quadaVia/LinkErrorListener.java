package quadaVia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;
import com.almera.android.proxy.App;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

/**
 * On a config fetch error, falls back to the last file that LinkResponseListener cached in MMKV.
 */
public final class LinkErrorListener implements Response.ErrorListener {
    public final Context context;
    public final AdSettingsLoader.Callback fileStatus;

    public LinkErrorListener(Context context, AdSettingsLoader.Callback callback) {
        this.context = context;
        this.fileStatus = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Context context = this.context;
        AdSettingsLoader.Callback fileStatus = this.fileStatus;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(fileStatus, "$fileStatus");
        LogUtils.d("LINK_ERROR", volleyError.getStackTrace().toString());
        EventReporter.companion.getInstance().reportConfigFailure(context, 400, Intrinsics.stringPlus("Get_File_Error_", volleyError.getMessage()));
        Bundle bundle = new Bundle();
        bundle.putString("device_id", App.safeToken);
        bundle.putString("exception", Intrinsics.stringPlus("WA3", volleyError));
        // "NULL" is the default for an absent key. Only a real cached value is passed on, as
        // SUCCESS with the cached proxy type, so the caller gets it like fresh data.
        MMKV cached = MMKV.mmkvWithID("connection_data");
        String string = cached.getString("file", "NULL");
        if (!TextUtils.isEmpty(string) && !Intrinsics.areEqual("NULL", string)) {
            fileStatus.onResult(cached.decodeInt("proxy_type_from_server", 0), string, AdSettingsLoader.Callback.ResultCode.SUCCESS);
        }
    }
}
