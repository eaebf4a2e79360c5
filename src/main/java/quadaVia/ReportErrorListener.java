/*
 * Volley error listener for event reports: it logs the error and then calls onFailure on the
 * optional callback, which is the counterpart of ReportResponseListener's onSuccess.
 */
package quadaVia;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;

/**
 * Failure of an event report: tells the caller's callback, if any.
 */
public final class ReportErrorListener implements Response.ErrorListener {
    public final EventReporter.ReportCallback callback;

    public ReportErrorListener(EventReporter.ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.d("upDateConnectStatus_error", volleyError.getMessage() + "");
        // A null callback means the report is sent with no one waiting for its result.
        if (callback != null) {
            callback.onFailure();
        }
    }
}
