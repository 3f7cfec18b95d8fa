// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_profile: a settings RecyclerView and two entries, delete and logout, that share
 * the LayoutProfileButtonBinding type.
 */
public final class FragmentProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView rvSettings;
  /**
   * Both of these fields hold nested bindings of the same class, so callers tell delete and logout
   * apart by field, not by type.
   */
  public final LayoutProfileButtonBinding viewDelete;
  public final LayoutProfileButtonBinding viewLogout;

  private FragmentProfileBinding(LinearLayout rootView, RecyclerView rvSettings, LayoutProfileButtonBinding viewDelete, LayoutProfileButtonBinding viewLogout) {
    this.rootView = rootView;
    this.rvSettings = rvSettings;
    this.viewDelete = viewDelete;
    this.viewLogout = viewLogout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is only used for layout params while inflating; addView runs when attachToParent is
   * true and needs a non-null parent.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProfileBinding bind(View rootView) {
    int id;
    // Lookups run rv_settings, view_delete, view_logout; each entry is bound right after its null
    // check, and a null breaks out with id naming the missing view.
    missingId: {
      id = R.id.rv_settings;
      RecyclerView rvSettings = rootView.findViewById(id);
      if (rvSettings == null) {
        break missingId;
      }
      id = R.id.view_delete;
      View viewDelete = rootView.findViewById(id);
      if (viewDelete == null) {
        break missingId;
      }
      LayoutProfileButtonBinding binding_viewDelete = LayoutProfileButtonBinding.bind(viewDelete);
      id = R.id.view_logout;
      View viewLogout = rootView.findViewById(id);
      if (viewLogout == null) {
        break missingId;
      }
      LayoutProfileButtonBinding binding_viewLogout = LayoutProfileButtonBinding.bind(viewLogout);
      // The root must be a LinearLayout; all three references are non-null here.
      return new FragmentProfileBinding((LinearLayout) rootView, rvSettings, binding_viewDelete, binding_viewLogout);
    }
    // getResourceName converts the stored id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
