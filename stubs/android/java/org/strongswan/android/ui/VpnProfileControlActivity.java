// Stand-in for strongSwan's start-profile activity (a device here): reads the stored profile, hands
// it to the state service and finishes.
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

import java.util.UUID;

public class VpnProfileControlActivity extends Activity {
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        VpnProfile profile = null;
        if (START_PROFILE.equals(intent.getAction())) {
            VpnProfileDataSource source = new VpnProfileDataSource(this).open();
            try {
                // Unlike strongSwan's activity, no VPN consent is asked through VpnService.prepare
                // and no password prompt is shown, so a stored profile without a password simply
                // ends DISABLED.
                profile = source.getVpnProfile(UUID.fromString(intent.getStringExtra(EXTRA_VPN_PROFILE_ID)));
            } catch (RuntimeException e) {
                profile = null; // missing or malformed id
            } finally {
                source.close();
            }
        }
        if (profile == null) {
            finish();
            return;
        }
        final VpnProfile start = profile;
        bindService(new Intent(this, VpnStateService.class), new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder instanceof VpnStateService.LocalBinder) {
                    ((VpnStateService.LocalBinder) binder).getService().connect(start);
                }
                unbindService(this);
                finish();
            }

            @Override public void onServiceDisconnected(ComponentName name) {}
        }, BIND_AUTO_CREATE);
    }
}
