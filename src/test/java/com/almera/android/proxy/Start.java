package com.almera.android.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

/**
 * The app's start in its host (not a test; it asserts nothing): stub backend on loopback, App and
 * SplashActivity booted as Android would, the clock run as a user waits, every Activity the app starts
 * followed, each screen printed and saved as target/start-N-Name.png, then the taps of -Dtaps="id ..."
 * made in order on the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;
    private Activity shown;

    @Test
    public void start() throws Exception {
        StubBackend backend = TestSupport.startBackend();
        try {
            stack.add(Robolectric.buildActivity(com.almera.android.proxy.ui.splash.SplashActivity.class).setup());
            TestSupport.runClock(1000);
            print();
            settle();
            for (String id : System.getProperty("taps", "").trim().split("\\s+")) {
                if (id.isEmpty()) continue;
                Activity a = top();
                View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
                System.out.println("== tap " + id + (v == null ? ": no such view on this screen" : ""));
                if (v != null) v.performClick();
                settle();
            }
        } finally {
            backend.stop();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Waits as a user would (12 s of the app's clock), following the Activities started or finished;
     * prints each screen that comes to the front, or the one in front after the wait if none did.
     */
    private void settle() throws Exception {
        boolean printed = false;
        for (int i = 0; i < 6; i++) {
            TestSupport.runClock(2000);
            boolean moved = true;
            while (moved) {
                moved = false;
                for (int j = stack.size() - 1; j >= 0 && !moved; j--) {
                    ActivityController<? extends Activity> c = stack.get(j);
                    Intent next = shadowOf(c.get()).getNextStartedActivity();
                    if (c.get().isFinishing()) {
                        stack.remove(j);
                        c.pause().stop().destroy();
                        if (j == stack.size() && j > 0) stack.get(j - 1).restart().resume();
                        moved = true;
                    } else if (next != null && next.getComponent() != null) {
                        stack.get(stack.size() - 1).pause().stop();
                        stack.add(Robolectric.buildActivity(
                                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                        moved = true;
                    }
                }
                if (moved) TestSupport.runClock(500);
            }
            if (top() != shown) {
                print();
                printed = true;
            }
        }
        if (!printed) print();
    }

    private void print() throws Exception {
        Activity a = shown = top();
        View root = a.getWindow().getDecorView();
        System.out.println("== screen: " + a.getClass().getSimpleName());
        texts(root);
        File png = new File("target/start-" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + png.getPath() + ")");
    }

    private static void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
