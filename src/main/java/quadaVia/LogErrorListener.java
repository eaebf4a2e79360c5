/*
 * Logs Volley request failures under a tag chosen by code. One shared instance exists for each
 * kind of request, and none of them retries or calls back.
 */
package quadaVia;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Listener class which handles Volley error responses.
 */
public final class LogErrorListener implements Response.ErrorListener {
    /**
     * Instances of {@link LogErrorListener}.
     */
    public final static LogErrorListener localInfo = new LogErrorListener(0);
    /**
     * AdValueUploadTask passes this instance as its error listener.
     */
    public final static LogErrorListener adsPrice = new LogErrorListener(1);
    public final static LogErrorListener peersInfo = new LogErrorListener(2);
    /**
     * Codes 0 and 1 have their own tags. Any other value uses the node list tag.
     */
    public final int code;

    public LogErrorListener(int code) {
        this.code = code;
    }


    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        switch (this.code) {
            case 0:
                // Joining with an empty string turns a null error message into the text "null"
                // instead of failing.
                LogUtils.d("LOCAL_INFO_ERROR", Intrinsics.stringPlus(volleyError.getMessage(), ""));
                break;

            case 1:
                LogUtils.d("ADS_PRICE_ERROR", Intrinsics.stringPlus("---", volleyError.getMessage()));
                break;

            default:
                LogUtils.d("PEERSINFO_JSON_error", Intrinsics.stringPlus(volleyError.getMessage(), ""));
                break;
        }

    }
}
