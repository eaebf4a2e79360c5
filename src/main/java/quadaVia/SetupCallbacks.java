package quadaVia;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;

/**
 * Listeners of the setup-info upload. A failed upload only logs; uploadTag stays set, so the
 * upload is tried again.
 */
public final class SetupCallbacks {
    public static final Response.ErrorListener setupError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtils.d("IDSUP_ERROR", volleyError.getMessage() + "");
        }
    };
}
