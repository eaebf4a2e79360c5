package app.connect;

import android.util.Log;

import androidx.lifecycle.Observer;

// One class behind the main screen's observer lambdas; `kind` tells the instances apart.
public final class ProcessLogObserver implements Observer {
    public static final ProcessLogObserver CONNECTING = new ProcessLogObserver(0);
    public static final ProcessLogObserver BUSY = new ProcessLogObserver(1);

    public final int kind;

    public ProcessLogObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        Log.d("PROCESS_", kind + "----" + value);
    }
}
