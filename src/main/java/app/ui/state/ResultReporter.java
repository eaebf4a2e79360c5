package app.ui.state;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;

final class ResultReporter {
    /** Hands code and data to the callback on the executor: kind 0 as a diagnostic, 1 as a result. */
    static void report(ProfileInstaller.DiagnosticsCallback callback, int code, Object data, int kind, Executor executor) {
        executor.execute(() -> {
            if (kind == 1) {
                callback.onResultReceived(code, data);
            } else {
                callback.onDiagnosticReceived(code, data);
            }
        });
    }
}
