package appstate;

public class VpnState {

    /** Order matters: StateCallback switches on the ordinal (0 connected, 1 connecting, 2 disconnected). */
    public enum ConnectionState {
        CONNECTED, CONNECTING, DISCONNECTED
    }
}
