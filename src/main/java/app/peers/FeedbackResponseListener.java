package app.peers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Logs the answer of the feedback request; FeedBackRequestListener updates the screen.
 */
public final class FeedbackResponseListener implements Response.Listener<JSONObject> {
    public static final FeedbackResponseListener INSTANCE = new FeedbackResponseListener();

    @Override
    public void onResponse(JSONObject response) {
        Log.d("Upload", "feedback: " + response);
    }
}
