package com.almera.android.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubBackend;

/**
 * The app's start in its host (not a test; it asserts nothing): stub backend on loopback, App and
 * SplashActivity booted as Android would, the clock run as a user waits with a frame drawn at each
 * step, every Activity and Service the app starts, stops or finishes followed, each screen printed and
 * saved as target/start-N-Name.png, each toast, dialog, notification and outside Intent printed, then
 * the steps of -Dtaps="..." made in order on the screen in front: id (a touch at its centre), id#N (the
 * N-th view with that id), id=text (typed into that field) or wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each Activity of the stack was started with (-1 without a result). */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Integer, String> notifications = new LinkedHashMap<>();
    private int shot;
    private int startId;
    private int toasts;
    private int dialogs;
    private Activity shown;
    private String shownText;
    private Bitmap frame;

    @Test
    public void start() throws Exception {
        StubBackend backend = TestSupport.startBackend();
        try {
            stack.add(Robolectric.buildActivity(com.almera.android.proxy.ui.splash.SplashActivity.class).setup());
            requestCodes.add(-1);
            run(1000);
            print();
            settle();
            for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
                if (step.isEmpty()) continue;
                if (!step.equals("wait")) act(step);
                settle();
            }
        } finally {
            backend.stop();
        }
    }

    /** One step of -Dtaps on the screen in front: a touch, or text typed into a field. */
    private void act(String step) {
        Activity a = top();
        int typed = step.indexOf('=');
        int nth = step.indexOf('#');
        String id = typed > 0 ? step.substring(0, typed) : nth > 0 ? step.substring(0, nth) : step;
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), a.getResources().getIdentifier(id, "id", a.getPackageName()), found);
        int index = nth > 0 && typed < 0 ? Integer.parseInt(step.substring(nth + 1)) - 1 : 0;
        View v = index < found.size() ? found.get(index) : null;
        if (v == null) {
            System.out.println("== " + step + ": no such view on this screen");
        } else if (typed > 0) {
            System.out.println("== type " + step);
            ((EditText) v).setText(step.substring(typed + 1));
        } else {
            System.out.println("== tap " + step);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f;
            float y = at[1] + v.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                a.getWindow().getDecorView().dispatchTouchEvent(event);
                event.recycle();
            }
        }
    }

    /** The views with this id below v, in layout order. */
    private static void find(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the app's clock ms forward in 100 ms steps, as a phone does. */
    private void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25); // network answers get real time too
            services();
            draw();
            shownBesides();
        }
    }

    /** A frame of the screen in front: drawing it runs the views' scrolls and animations (the drawer's slide). */
    private void draw() {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    /** Creates and starts each Service the app starts; destroys each one that is stopped or stops itself. */
    private void services() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() == null) continue;
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create();
                } catch (ClassNotFoundException e) {
                    continue;
                }
                services.put(name, c);
                System.out.println("== service started: " + c.get().getClass().getSimpleName());
            }
            c.withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            if (i.getComponent() != null) destroy(i.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) destroy(name);
        }
    }

    private void destroy(String name) {
        ServiceController<? extends Service> c = services.remove(name);
        if (c == null) return;
        c.destroy();
        System.out.println("== service stopped: " + c.get().getClass().getSimpleName());
    }

    /** What the user is shown besides the screen: toasts, dialogs and notifications, one line each. */
    private void shownBesides() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            StringBuilder text = new StringBuilder();
            texts(shownDialogs.get(dialogs).getWindow().getDecorView(), text, " | ");
            System.out.println("== dialog:" + text);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Map<Integer, String> now = new LinkedHashMap<>();
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            Notification content = n.getNotification();
            now.put(n.getId(), content.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + content.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Map.Entry<Integer, String> n : now.entrySet()) {
            if (!n.getValue().equals(notifications.get(n.getKey()))) System.out.println("== notification " + n.getKey() + ": " + n.getValue());
        }
        for (Integer id : notifications.keySet()) {
            if (!now.containsKey(id)) System.out.println("== notification " + id + " removed");
        }
        notifications.clear();
        notifications.putAll(now);
    }

    /**
     * Waits as a user would (12 s of the app's clock), following the Activities started or finished
     * (a result goes back to the Activity below); prints each screen that comes to the front, the one
     * in front after the wait if none did or its texts changed since, and each Intent that opens none
     * of the app's screens.
     */
    private void settle() throws Exception {
        boolean printed = false;
        for (int i = 0; i < 6; i++) {
            run(2000);
            boolean moved = true;
            while (moved) {
                moved = false;
                for (int j = stack.size() - 1; j >= 0 && !moved; j--) {
                    ActivityController<? extends Activity> c = stack.get(j);
                    ShadowActivity.IntentForResult next = shadowOf(c.get()).getNextStartedActivityForResult();
                    if (c.get().isFinishing()) {
                        stack.remove(j);
                        int requestCode = requestCodes.remove(j);
                        c.pause().stop().destroy();
                        if (j == stack.size() && j > 0) {
                            ActivityController<? extends Activity> below = stack.get(j - 1);
                            if (requestCode >= 0) {
                                shadowOf(below.get()).callOnActivityResult(requestCode,
                                        shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                            }
                            below.restart().resume();
                        }
                        moved = true;
                    } else if (next != null && next.intent.getComponent() != null) {
                        stack.get(stack.size() - 1).pause().stop();
                        stack.add(Robolectric.buildActivity(
                                Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup());
                        requestCodes.add(next.requestCode);
                        moved = true;
                    } else if (next != null) {
                        System.out.println("== intent: " + describe(next.intent));
                    }
                }
                if (moved) run(500);
            }
            if (top() != shown) {
                print();
                printed = true;
            }
        }
        if (!printed || !printed().equals(shownText)) print();
    }

    /** An Intent as a line: its action, type, title and text, and the Intent it wraps (a chooser's). */
    private static String describe(Intent intent) {
        StringBuilder line = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getType() != null) line.append(' ').append(intent.getType());
        for (String extra : new String[]{Intent.EXTRA_TITLE, Intent.EXTRA_TEXT}) {
            if (intent.getCharSequenceExtra(extra) != null) line.append(" \"").append(intent.getCharSequenceExtra(extra)).append('"');
        }
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        if (inner != null) line.append(" -> ").append(describe(inner));
        return line.toString();
    }

    /** The visible texts of the screen in front, as print shows them. */
    private String printed() {
        StringBuilder text = new StringBuilder();
        texts(top().getWindow().getDecorView(), text, "\n   ");
        return text.toString().replaceFirst("^\n", "");
    }

    private void print() throws Exception {
        Activity a = shown = top();
        View root = a.getWindow().getDecorView();
        System.out.println("== screen: " + a.getClass().getSimpleName());
        System.out.println(shownText = printed());
        File png = new File("target/start-" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + png.getPath() + ")");
    }

    /** The visible texts below v, each after the separator. */
    private static void texts(View v, StringBuilder out, String separator) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(separator).append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, separator);
        }
    }
}
