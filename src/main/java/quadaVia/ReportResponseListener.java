package quadaVia;

import com.android.volley.Response;
import com.blankj.utilcode.util.LogUtils;

import org.json.JSONObject;

/**
 * Reply of an event report: tells the caller's callback, if any, that the report arrived.
 */
public final class ReportResponseListener implements Response.Listener<JSONObject> {
    public final EventReporter.ReportCallback callback;

    public ReportResponseListener(EventReporter.ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtils.d("upDateConnectStatus", response + "");
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
