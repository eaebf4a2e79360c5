package quadaVia;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import adcore.AdEnums;

/**
 * When the setup upload finishes, stores uploadTag under "vpn_upload_tag": false after a reply
 * (SetupResponseListener cleared it), still true after a failure, so a restart retries only then.
 */
public final class SetupFinishedListener implements RequestQueue.RequestFinishedListener<JSONObject> {
    public final JsonObjectPostRequest request;

    public SetupFinishedListener(JsonObjectPostRequest request) {
        this.request = request;
    }

    @Override
    public void onRequestFinished(Request<JSONObject> finished) {
        if (finished == request) {
            MMKV.defaultMMKV().encode("vpn_upload_tag", AdEnums.uploadTag);
        }
    }
}
