package androidx.profileinstaller;

public final class lLloo_2 {
    /** Receives the profile installer's diagnostics and results. */
    public interface lLl0o0_2 {
        void onDiagnosticReceived(int code, Object data);

        void onResultReceived(int code, Object data);
    }
}
