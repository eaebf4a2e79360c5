package app.connect;

import android.util.Log;

import androidx.lifecycle.Observer;

// One class behind the main screen's observer lambdas; `kind` tells the instances apart.
public final class ComponentSource implements Observer {
    public static final ComponentSource FIRST = new ComponentSource(0);
    public static final ComponentSource MESSAGE_OBSERVER = new ComponentSource(1);

    public final int kind;

    public ComponentSource(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        Log.d("PROCESS_", kind + "----" + value);
    }
}
