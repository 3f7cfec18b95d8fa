// Stand-in for WireGuard's GoBackend (a device here): no native library; tunnels are kept up in
// memory, one table for the whole process as the device has one VPN.
package com.wireguard.android.backend;

import android.content.Context;
import android.net.VpnService;

import com.wireguard.config.Config;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class GoBackend implements Backend {
    private static final Map<String, Config> UP = new ConcurrentHashMap<>();
    private final Context context;

    public GoBackend(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override public Set<String> getRunningTunnelNames() { return new TreeSet<>(UP.keySet()); }

    @Override public Tunnel.State getState(Tunnel tunnel) {
        return UP.containsKey(tunnel.getName()) ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    /**
     * Statistics are always empty here, unlike WireGuard's GoBackend, which fills them from the
     * running tunnel.
     */
    @Override public Statistics getStatistics(Tunnel tunnel) { return new Statistics(); }

    @Override public String getVersion() { return "stand-in"; }

    @Override public boolean isAlwaysOn() { return false; }

    @Override public boolean isLockdownEnabled() { return false; }

    @Override
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        synchronized (UP) {
            if (state == Tunnel.State.TOGGLE) {
                state = getState(tunnel) == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
            }
            if (state == Tunnel.State.UP) {
                if (config == null) throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
                if (VpnService.prepare(context) != null) {
                    throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
                }
                // Other tunnels stay up here, unlike WireGuard's GoBackend, which takes the
                // current tunnel down before raising another.
                UP.put(tunnel.getName(), config);
            } else {
                UP.remove(tunnel.getName());
            }
        }
        tunnel.onStateChange(state);
        return state;
    }
}
