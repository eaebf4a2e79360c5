/*
 * Holds one shared instance, plus the listener type through which a Policy hands each Violation to
 * its owner.
 */
package strictmode;

public final class StrictModeHandler {
    public static final StrictModeHandler INSTANCE = new StrictModeHandler();

    public interface OnViolationListener {
        void onViolation(Violation violation);
    }

    public static final class Policy {
        public final OnViolationListener listener;

        public Policy(OnViolationListener listener) {
            this.listener = listener;
        }
    }
}
