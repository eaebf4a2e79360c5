package app.connect;

/**
 * Pushes value into one of the owner's three states: 0 is loading, 1 is testing, and any other
 * mode is finished.
 */
public final class DelayedBooleanTask implements Runnable {
    public final int mode;
    public final ConnectViewModel owner;
    public final boolean value;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                owner.getConnecting().setValue(value);
                return;
            }
            case 1: {
                owner.getEnabled().setValue(value);
                return;
            }
            default: {
                owner.getBusy().setValue(value);
                return;
            }
        }
    }

    public DelayedBooleanTask(ConnectViewModel owner, boolean value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }
}
