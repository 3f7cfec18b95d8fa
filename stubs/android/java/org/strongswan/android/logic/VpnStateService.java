// Stand-in for strongSwan's state service (a device here): no IKE; a complete profile connects on
// the next main-loop turn.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStateService extends Service {
    public enum State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    public interface VpnStateListener { void stateChanged(); }

    public class LocalBinder extends Binder {
        public VpnStateService getService() { return VpnStateService.this; }
    }

    private final IBinder binder = new LocalBinder();
    private final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile State state = State.DISABLED;

    @Override public IBinder onBind(Intent intent) { return binder; }

    public void registerListener(VpnStateListener listener) { listeners.add(listener); }

    public void unregisterListener(VpnStateListener listener) { listeners.remove(listener); }

    public State getState() { return state; }

    /**
     * No IKE and no VpnService are involved: a profile only needs a non-empty gateway, username
     * and password to turn CONNECTED one main-loop turn later, and any other profile ends
     * DISABLED.
     */
    public void connect(VpnProfile profile) {
        final boolean ok = profile != null && filled(profile.getGateway())
                && filled(profile.getUsername()) && filled(profile.getPassword());
        setState(State.CONNECTING);
        main.post(() -> {
            if (state == State.CONNECTING) setState(ok ? State.CONNECTED : State.DISABLED);
        });
    }

    public void disconnect() {
        setState(State.DISCONNECTING);
        setState(State.DISABLED);
    }

    private void setState(State next) {
        state = next;
        for (VpnStateListener l : listeners) l.stateChanged();
    }

    private static boolean filled(String s) { return s != null && !s.isEmpty(); }
}
