package app.connect;

/**
 * Pushes value into one of the owner's three states: 0 is connecting, 1 is enabled, and any other
 * mode is busy.
 */
public final class FlagUpdateTask implements Runnable {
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

    public FlagUpdateTask(ConnectViewModel owner, boolean value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }
}
