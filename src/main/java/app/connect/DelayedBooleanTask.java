package app.connect;

/**
 * Pushes value into one of the owner's three states: 0 is loading, 1 is testing, and any other
 * mode is finished.
 */
public final class DelayedBooleanTask implements Runnable {
    public final int mode;
    public final ConnectController owner;
    public final boolean value;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                owner.loadingState.Liloiillli(value);
                return;
            }
            case 1: {
                owner.testingState.Liloiillli(value);
                return;
            }
            default: {
                owner.finishedState.Liloiillli(value);
                return;
            }
        }
    }

    public DelayedBooleanTask(ConnectController owner, boolean value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }
}
