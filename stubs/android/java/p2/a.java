// Stand-in for the OpenVPN engine's start call (a device here): checks the client config, then
// reports CONNECTED by the local broadcast the app listens for.
package p2;

import android.content.Context;

import de.blinkt.openvpn.DisconnectVPNActivity;

import org.strongswan.android.logic.VpnStateService;

import java.nio.charset.StandardCharsets;

public final class a {
    private a() {}

    public static void x(Context context, byte[] config, String name) {
        boolean client = false;
        boolean remote = false;
        String text = config == null ? "" : new String(config, StandardCharsets.UTF_8);
        for (String line : text.split("\\r?\\n")) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("client")) {
                client = true;
            } else if (w[0].equals("remote") && w.length >= 3 && w[2].matches("\\d{1,5}")
                    && Integer.parseInt(w[2]) > 0 && Integer.parseInt(w[2]) < 65536) {
                remote = true;
            }
        }
        if (!client || !remote) {
            throw new IllegalArgumentException("not an OpenVPN client config: " + name);
        }
        DisconnectVPNActivity.sendState(context, VpnStateService.State.CONNECTED);
    }
}
