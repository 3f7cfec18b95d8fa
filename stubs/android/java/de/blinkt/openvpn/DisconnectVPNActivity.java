// Stand-in for the OpenVPN engine's disconnect activity (a device here): reports DISABLED by the
// local broadcast the app listens for, and finishes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.strongswan.android.logic.VpnStateService;

public class DisconnectVPNActivity extends Activity {
    public static final String FORCE_DISCONNECT = "de.blinkt.openvpn.FORCE_DISCONNECT_VPN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FORCE_DISCONNECT.equals(getIntent().getAction())) {
            sendState(this, VpnStateService.State.DISABLED);
        }
        finish();
    }

    /** Posts, on the main looper, the "connectionState" broadcast with the "state" extra. */
    public static void sendState(Context context, VpnStateService.State state) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("connectionState").putExtra("state", state)));
    }
}
