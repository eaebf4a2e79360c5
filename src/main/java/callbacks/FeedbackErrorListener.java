package callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.almera.android.proxy.ui.other.FeedBackActivity;

/**
 * Logs a failed feedback request; FeedBackRequestListener updates the screen.
 */
public final class FeedbackErrorListener implements Response.ErrorListener {
    public final FeedBackActivity activity;

    public FeedbackErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Upload", "feedback failed: " + error);
    }
}
