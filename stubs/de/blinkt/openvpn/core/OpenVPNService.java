// Stand-in for OpenVPN for Android's OpenVPNService. No tun device: it connects over TCP to the node
// address and port of the profile's "remote <addr> <port>" line, keeps a small echo exchange going
// once a second, counts the bytes for VpnStatus and closes on stop.
package de.blinkt.openvpn.core;

import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenVPNService {
    private static final Pattern REMOTE = Pattern.compile("(?m)^\\s*remote\\s+(\\S+)\\s+(\\d+)");
    private static Socket socket;

    /** Connects on the calling thread, then moves the traffic to its own thread. */
    public static void start(String profile, int timeoutSeconds) {
        close();
        VpnStatus.updateByteCount(0, 0);
        VpnStatus.updateState("CONNECTING", "");
        Socket s = new Socket();
        try {
            Matcher remote = REMOTE.matcher(profile);
            if (!remote.find()) {
                throw new IOException("no remote in profile");
            }
            s.connect(new InetSocketAddress(remote.group(1), Integer.parseInt(remote.group(2))), timeoutSeconds * 1000);
            s.setSoTimeout(1000);
        } catch (Exception e) {
            VpnStatus.updateState("ERROR", e.toString());
            return;
        }
        synchronized (OpenVPNService.class) {
            socket = s;
        }
        VpnStatus.updateState("CONNECTED", s.getRemoteSocketAddress().toString());
        new Thread(() -> pump(s), "OpenVPNStub").start();
    }

    private static void pump(Socket s) {
        long in = 0, out = 0;
        byte[] buffer = new byte[1024];
        try {
            OutputStream os = s.getOutputStream();
            InputStream is = s.getInputStream();
            while (true) {
                byte[] ping = ("ping " + System.currentTimeMillis() + "\n").getBytes();
                os.write(ping);
                os.flush();
                out += ping.length;
                try {
                    int n = is.read(buffer);
                    if (n < 0) {
                        break;
                    }
                    in += n;
                } catch (SocketTimeoutException ignored) {
                }
                VpnStatus.updateByteCount(in, out);
                Thread.sleep(1000);
            }
        } catch (Exception ignored) {
        }
        synchronized (OpenVPNService.class) {
            if (socket != s) {
                return; // stopped on purpose
            }
            socket = null;
        }
        close(s);
        VpnStatus.updateState("ERROR", "connection lost");
    }

    private static void close() {
        Socket s;
        synchronized (OpenVPNService.class) {
            s = socket;
            socket = null;
        }
        if (s != null) {
            close(s);
            VpnStatus.updateState("DISCONNECTED", "");
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Stops the connection. */
    public static void stopVPN() throws RemoteException {
        close();
    }
}
