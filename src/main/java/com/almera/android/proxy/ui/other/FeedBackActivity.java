/*
 * Feedback form screen: onCreate sets the layout, gathers the views the listeners need into a
 * Binding and gives each control a FeedBackClickListener told apart by an index. A screenshot
 * result returned under requestCode comes back through onActivityResult, which shows the image and
 * keeps its URI string in iconUrl. The listeners work through this activity's public fields:
 * binding, canSubmit and iconUrl.
 */
package com.almera.android.proxy.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.android.proxy.R;

import app.peers.FeedBackClickListener;

/**
 * Feedback form, opened from the drawer. FeedBackClickListener does the work of each control.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * A result is accepted only when it arrives under this code, and because the field is a
     * mutable static, changing it changes which results onActivityResult takes.
     */
    public static int requestCode = 257;
    public boolean canSubmit = true;
    /**
     * URI string of the chosen screenshot, set by onActivityResult; it is null until a screenshot
     * is picked.
     */
    public String iconUrl;
    public Binding binding;

    /**
     * Views of activity_feedback that the listeners use.
     */
    public static final class Binding {
        public final ImageView screenshot;
        public final View screenshotContainer;
        public final View menuPanel;
        public final TextView titleText;
        public final EditText contentInput;
        public final EditText emailInput;
        public final View loadingView;

        Binding(Activity activity) {
            screenshot = activity.findViewById(R.id.screenshot);
            screenshotContainer = activity.findViewById(R.id.screenshotContainer);
            menuPanel = activity.findViewById(R.id.menuPanel);
            titleText = activity.findViewById(R.id.titleText);
            contentInput = activity.findViewById(R.id.contentInput);
            emailInput = activity.findViewById(R.id.emailInput);
            loadingView = activity.findViewById(R.id.loadingView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The Binding must be built after setContentView, because its findViewById lookups return
        // null before the layout is set.
        binding = new Binding(this);
        // The position of each id is the listener kind: back, remove screenshot, title menu, the six
        // titles, submit, pick screenshot.
        int[] ids = {R.id.backButton, R.id.removeScreenshot, R.id.titleMenu, R.id.title1, R.id.title2,
                R.id.title3, R.id.title4, R.id.title5, R.id.title6, R.id.submitButton, R.id.addScreenshot};
        // If any id is missing from activity_feedback, findViewById returns null and setting its
        // listener throws.
        for (int kind = 0; kind < ids.length; kind++) {
            findViewById(ids[kind]).setOnClickListener(new FeedBackClickListener(this, kind));
        }
    }

    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        // A cancelled pick, or a result without a data URI, leaves the shown screenshot and
        // iconUrl as they were.
        if (code == requestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri picked = data.getData();
            binding.screenshot.setImageURI(picked);
            iconUrl = picked.toString();
            // The container becomes visible only after a successful pick, once the image and
            // iconUrl are already set.
            binding.screenshotContainer.setVisibility(View.VISIBLE);
        }
    }
}
