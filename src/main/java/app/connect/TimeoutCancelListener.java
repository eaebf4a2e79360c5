package app.connect;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.tencent.mmkv.MMKV;

/**
 * Layer click handler that abandons a timed-out connect attempt and puts the cached node back.
 */
public final class TimeoutCancelListener implements per.goweii.anylayer.Layer.OnClickListener {
 public final MainAdActivity activity;
      public final per.goweii

.anylayer.DialogLayer

          anyLayer;
      @Override 
               public final void 
                    onClick(per.goweii.anylayer.Layer layer,
                                      View view) 
                        {
   // Restore the cached connection data and stop the connect timeout.
   MMKV connectionData = MMKV.mmkvWithID("connection_data");
   // Only these four node fields are copied from the cache store. Other keys in connection_data
   // keep their values.
   MMKV connectionCache = MMKV.mmkvWithID("connection_data_cache");
   connectionData.encode("id", connectionCache.decodeString("id"));
   connectionData.encode("nodeName", connectionCache.decodeString("nodeName"));
   connectionData.encode("nodeIcon", connectionCache.decodeString("nodeIcon"));
   connectionData.encode("nodeIp", connectionCache.decodeString("nodeIp"));
   // Mode 1 reconnects with activity.serverInfo when a controller exists, then refreshes the UI.
   ThreadUtils.runOnUiThread(new MainUiTask(activity, 1));
   MainAdActivity.getTimeoutTimer().cancel();
   Log.d("TIMEOUT_CONNECT_MESSAGE", "cancel");
   activity.onConnectCancelled();
   // The layer is dismissed last, after state, timer and activity are updated.
   this.anyLayer.dismiss();
  }
public TimeoutCancelListener(MainAdActivity activity, per.goweii.anylayer.DialogLayer

                anyLayer) {
    this.activity = activity;
          this.anyLayer = 
                                                                              anyLayer;
  }
}
