/*
 * Handles a failed config file download. It logs and reports the error, then falls back to a
 * profile that an earlier successful reply cached under "file" in the connection_data MMKV store.
 * When no cached profile exists, the callback is not called at all, so the caller receives no
 * result on that path.
 */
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

public final class LinkErrorListener implements Response.ErrorListener {
    public final Context context;
    public final ProfileLoader.Callback callback;

    public LinkErrorListener(Context context, ProfileLoader.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(callback, "$fileStatus");
        LogUtils.d("LINK_ERROR", volleyError.getStackTrace().toString());
        // The report uses code 400 and a message prefixed with Get_File_Error_. stringPlus turns a
        // null error message into the suffix "null" instead of failing.
        EventReporter.Companion.getInstance().reportConfigResult(context, 400, Intrinsics.stringPlus("Get_File_Error_", volleyError.getMessage()));
        Bundle bundle = new Bundle();
        bundle.putString("device_id", App.safeToken);
        bundle.putString("exception", Intrinsics.stringPlus("WA3", volleyError));
        // "NULL" is the default for an absent key. Only a real cached value is passed on, as
        // SUCCESS with the cached proxy type, so the caller gets it like fresh data.
        MMKV connectionData = MMKV.mmkvWithID("connection_data");
        String cachedProfile = connectionData.getString("file", "NULL");
        if (!TextUtils.isEmpty(cachedProfile) && !Intrinsics.areEqual("NULL", cachedProfile)) {
            // The proxy type falls back to 0 when proxy_type_from_server was never stored.
            callback.onResult(connectionData.decodeInt("proxy_type_from_server", 0), cachedProfile, ProfileLoader.Callback.ResultCode.SUCCESS);
        }
    }
}
