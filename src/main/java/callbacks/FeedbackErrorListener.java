package callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.other.FeedBackActivity;

/**
 * A feedback request the backend refused or never got: tells the user and lets the form be sent again,
 * so FeedBackRequestListener (which sees every finished request) does not report a success.
 */
public final class FeedbackErrorListener implements Response.ErrorListener {
    public final FeedBackActivity activity;

    public FeedbackErrorListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Upload", "feedback failed: " + error);
        activity.canSubmit = true;
        activity.binding.loadingView.setVisibility(View.GONE);
        Toast.makeText(App.appContext, activity.getString(R.string.feedback_failed), Toast.LENGTH_LONG).show();
    }
}
