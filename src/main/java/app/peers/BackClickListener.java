/*
 * Closes the LocalsActivity it was built with on any click, whichever view the listener is set on.
 */
package app.peers;

import android.view.View;

import com.almera.android.proxy.ui.other.LocalsActivity;

/**
 * The back button of LocalsActivity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final LocalsActivity activity;

    public BackClickListener(LocalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
