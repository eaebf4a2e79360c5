/*
 * Refreshes the target activity's UI; any mode other than 0 first asks the connect controller, if
 * one is set, to connect to the activity's server info.
 */
package app.connect;

import com.almera.android.proxy.ui.main.MainAdActivity;

public final class MainUiTask implements Runnable {
      public final int mode;
public final MainAdActivity target;
   @Override
   public void run() {
        switch (mode) {
          case 0: target.refreshUi();
             return;
            default: {
                ConnectViewModel controller = target.connectController;
                // With no controller the connect step is skipped, but the refresh below still
                // runs.
                if (controller != null) {
                    controller.connect(target, target.serverInfo, "", false);
                }
                target.refreshUi();
            }
        }
  }
 public MainUiTask(MainAdActivity  target, int mode) {
          this.mode = mode;
    this.target = target; }
}
