// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_home: two top buttons, a status image, a Chronometer, a flag image, three text
 * views and the connect button. Every field is checked for null in bind before the instance
 * exists, so callers can use them directly.
 */
public final class FragmentHomeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnLocations;
  public final Button btnSwap;
  public final ImageView imgStatus;
  /**
   * Typed as Chronometer, a TextView subclass, so callers get its timer methods without a cast
   * despite the tv prefix.
   */
  public final Chronometer tvTimer;
  public final ImageView imgFlag;
  public final TextView tvName;
  public final TextView tvState;
  public final TextView tvIp;
  public final Button btnConnect;

  private FragmentHomeBinding(RelativeLayout rootView, Button btnLocations, Button btnSwap, ImageView imgStatus, Chronometer tvTimer, ImageView imgFlag, TextView tvName, TextView tvState, TextView tvIp, Button btnConnect) {
    this.rootView = rootView;
    this.btnLocations = btnLocations;
    this.btnSwap = btnSwap;
    this.imgStatus = imgStatus;
    this.tvTimer = tvTimer;
    this.imgFlag = imgFlag;
    this.tvName = tvName;
    this.tvState = tvState;
    this.tvIp = tvIp;
    this.btnConnect = btnConnect;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, then calls addView only when attachToParent is true; passing true with a
   * null parent fails on that call.
   */
  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeBinding bind(View rootView) {
    int id;
    // Nine lookups run in field order. For example, if tv_state is absent, the first six succeed
    // and the block breaks with id set to R.id.tv_state, so the lookups for tv_ip and btn_connect
    // never run.
    missingId: {
      id = R.id.btn_locations;
      Button btnLocations = rootView.findViewById(id);
      if (btnLocations == null) {
        break missingId;
      }
      id = R.id.btn_swap;
      Button btnSwap = rootView.findViewById(id);
      if (btnSwap == null) {
        break missingId;
      }
      id = R.id.img_status;
      ImageView imgStatus = rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }
      id = R.id.tv_timer;
      // findViewById is generic, so the target type is checked only on assignment; a view under
      // tv_timer that is not a Chronometer throws ClassCastException rather than the missing-view
      // exception.
      Chronometer tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }
      id = R.id.img_flag;
      ImageView imgFlag = rootView.findViewById(id);
      if (imgFlag == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }
      id = R.id.tv_ip;
      TextView tvIp = rootView.findViewById(id);
      if (tvIp == null) {
        break missingId;
      }
      id = R.id.btn_connect;
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }
      // The root of fragment_home must be a RelativeLayout for this cast to succeed.
      return new FragmentHomeBinding((RelativeLayout) rootView, btnLocations, btnSwap, imgStatus, tvTimer, imgFlag, tvName, tvState, tvIp, btnConnect);
    }
    // Only reached through a break; the resource name of id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
