package app.peers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.other.FeedBackActivity;

import app.network.JsonBodyRequest;
import app.network.RequestQueueManager;

import org.json.JSONObject;

public class FeedBackRequestListener implements RequestQueue.RequestFinishedListener<JSONObject>
{
    public final FeedBackActivity activity;
    public final JsonBodyRequest request;

    public FeedBackRequestListener(FeedBackActivity activity, JsonBodyRequest request)
    {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onRequestFinished(Request<JSONObject> request)
    {
        // The queue reports every finished request, so the identity check limits handling to this
        // feedback request.
        if (this.request == request)
        {
            // Done with its request: removed once the queue has told every listener, so the queue
            // no longer holds this listener or the screen.
            new Handler(Looper.getMainLooper()).post(() -> RequestQueueManager.getInstance(activity).getRequestQueue().removeRequestFinishedListener(this));
            // FeedbackErrorListener has already re-enabled submit for a failed request.
            if (activity.canSubmit) return;
            // Re-enables submit and hides the loading view shown on submit, then closes.
            activity.canSubmit = true;
            activity.binding.loadingView.setVisibility(View.GONE);
            Toast.makeText(App.appContext, activity.getString(R.string.feedback_successful), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
