// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;
import com.dortatra.ricevpn.core.widget.AppToolbar;

/**
 * Binds fragment_vpn_protocol: a toolbar plus three pairs of a row container and its switch, for
 * ikev2, ovpn and wireguard.
 */
public final class FragmentVpnProtocolBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppToolbar toolbar;
  /**
   * Row containers are typed as LinearLayout, each paired with the Switch declared right after it.
   */
  public final LinearLayout btnIkev2;
  public final Switch switchIkev2;
  public final LinearLayout btnOvpn;
  public final Switch switchOvpn;
  public final LinearLayout btnWireguard;
  public final Switch switchWireguard;

  private FragmentVpnProtocolBinding(LinearLayout rootView, AppToolbar toolbar, LinearLayout btnIkev2, Switch switchIkev2, LinearLayout btnOvpn, Switch switchOvpn, LinearLayout btnWireguard, Switch switchWireguard) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnIkev2 = btnIkev2;
    this.switchIkev2 = switchIkev2;
    this.btnOvpn = btnOvpn;
    this.switchOvpn = switchOvpn;
    this.btnWireguard = btnWireguard;
    this.switchWireguard = switchWireguard;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching; when attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  public static FragmentVpnProtocolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vpn_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentVpnProtocolBinding bind(View rootView) {
    int id;
    // Seven lookups alternate row then switch after the toolbar. For example, a layout without
    // switch_ovpn finds toolbar, btn_ikev2, switch_ikev2 and btn_ovpn, then breaks with id set to
    // R.id.switch_ovpn.
    missingId: {
      id = R.id.toolbar;
      AppToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.btn_ikev2;
      LinearLayout btnIkev2 = rootView.findViewById(id);
      if (btnIkev2 == null) {
        break missingId;
      }
      id = R.id.switch_ikev2;
      // The view under this id must be an android.widget.Switch or a subclass; otherwise the
      // assignment throws ClassCastException instead of the missing-view exception.
      Switch switchIkev2 = rootView.findViewById(id);
      if (switchIkev2 == null) {
        break missingId;
      }
      id = R.id.btn_ovpn;
      LinearLayout btnOvpn = rootView.findViewById(id);
      if (btnOvpn == null) {
        break missingId;
      }
      id = R.id.switch_ovpn;
      Switch switchOvpn = rootView.findViewById(id);
      if (switchOvpn == null) {
        break missingId;
      }
      id = R.id.btn_wireguard;
      LinearLayout btnWireguard = rootView.findViewById(id);
      if (btnWireguard == null) {
        break missingId;
      }
      id = R.id.switch_wireguard;
      Switch switchWireguard = rootView.findViewById(id);
      if (switchWireguard == null) {
        break missingId;
      }
      // The root must be a LinearLayout; all seven references are non-null here.
      return new FragmentVpnProtocolBinding((LinearLayout) rootView, toolbar, btnIkev2, switchIkev2, btnOvpn, switchOvpn, btnWireguard, switchWireguard);
    }
    // The message names the missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
