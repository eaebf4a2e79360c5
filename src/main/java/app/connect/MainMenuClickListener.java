/*
 * Handles a tap on one main-menu entry, chosen by menuId. 0 opens the server chooser with a
 * speed-test extra when the network is up, 1 opens feedback, 2 shares text through a system
 * chooser, 3 opens the privacy-policy page and any other value opens the help page in the web
 * screen. The activity serves as the intent context, the string source and the owner of the
 * handler that receives the follow-up message.
 */
package app.connect;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.main.MainUIActivity;
import com.almera.android.proxy.ui.other.ChooseActivity;
import com.almera.android.proxy.ui.other.FeedBackActivity;
import com.almera.android.proxy.ui.other.WebActivity;

public final class MainMenuClickListener implements View.OnClickListener {
          public final int menuId;
  public final MainUIActivity 
      activity;

        @Override 
                          public final void onClick(View

              view) 
            {
            switch (menuId) {
            case 0: {
                // Without a connection the chooser is not opened, but the delayed message below is
                // still sent.
                if (NetworkUtils.isConnected()) {
                    Intent intent = new Intent(activity, ChooseActivity.class);
                    // A boolean extra under the run_speed_test key, which the receiving screen has
                    // to read under that same key.
                    intent.putExtra("run_speed_test", true);
                    ActivityUtils.startActivity(intent);
                }
                // Every branch posts message 257 to messageHandler after 500 ms, so the UI follow-up
                // never depends on which entry was chosen.
                activity.messageHandler.sendEmptyMessageDelayed(257, 500L);
                return;
            }
            case 1: {
                ActivityUtils.startActivity(FeedBackActivity.class);
                activity.messageHandler.sendEmptyMessageDelayed(257, 500L);
                return;
            }
            case 2: {
                Intent intent = new Intent();
                // A send action with a plain-text type, so any app that accepts shared text can
                // appear in the chooser.
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text));
                Intent chooser = Intent.createChooser(intent, activity.getString(R.string.share_title));
                ActivityUtils.startActivity(chooser);
                activity.messageHandler.sendEmptyMessageDelayed(257, 500L);
                return;
            }
            case 3: {
                Intent intent = new Intent(activity, WebActivity.class);
                // The page address travels in the intent_url extra, which the web screen has to
                // read under that same key.
                intent.putExtra("intent_url", "https://app.company.example/PrivacyPolicy.html");
                ActivityUtils.startActivity(intent);
                activity.messageHandler.sendEmptyMessageDelayed(257, 500L);
                return;
            }
            // Any menuId outside 0 to 3, including a negative one, lands here and opens the help
            // page.
            default: {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("intent_url", "https://app.company.example/Help.html");
                ActivityUtils.startActivity(intent);
                activity.messageHandler.sendEmptyMessageDelayed(257, 500L);
                return;
            }
}
}
            public MainMenuClickListener(MainUIActivity activity, int  menuId) {
                  this.menuId = menuId;
               this.activity = activity;
}
}
