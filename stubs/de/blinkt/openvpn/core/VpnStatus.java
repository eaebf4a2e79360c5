// Stand-in for OpenVPN for Android's VpnStatus: the engine's state and traffic listeners.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    /** state: CONNECTING, CONNECTED, ERROR (message gives the reason) or DISCONNECTED; called on the engine's thread. */
    public interface StateListener {
        void updateState(String state, String message);
    }

    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static long lastIn;
    private static long lastOut;

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    static void updateState(String state, String message) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message);
        }
    }

    /** Totals of one connection; a new connection starts again from 0. */
    static synchronized void updateByteCount(long in, long out) {
        long diffIn = Math.max(0, in - lastIn);
        long diffOut = Math.max(0, out - lastOut);
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
