// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a LinearLayout holding five LinearLayout entries, menu_home through menu_profile,
 * and the tvVersion TextView.
 */
public final class LayoutLeftMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout menuHome;
  public final LinearLayout menuLocations;
  public final LinearLayout menuDetails;
  public final LinearLayout menuExpert;
  public final LinearLayout menuProfile;
  public final TextView tvVersion;

  private LayoutLeftMenuBinding(LinearLayout rootView, LinearLayout menuHome, LinearLayout menuLocations, LinearLayout menuDetails, LinearLayout menuExpert, LinearLayout menuProfile, TextView tvVersion) {
    this.rootView = rootView;
    this.menuHome = menuHome;
    this.menuLocations = menuLocations;
    this.menuDetails = menuDetails;
    this.menuExpert = menuExpert;
    this.menuProfile = menuProfile;
    this.tvVersion = tvVersion;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the six children up one by one in field order. Each lookup first stores its ID in id, so
   * when one returns null the break carries that ID to the exception below and the remaining
   * lookups are skipped.
   */
  public static LayoutLeftMenuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.menu_home;
      LinearLayout menuHome = rootView.findViewById(id);
      if (menuHome == null) {
        break missingId;
      }
      id = R.id.menu_locations;
      LinearLayout menuLocations = rootView.findViewById(id);
      if (menuLocations == null) {
        break missingId;
      }
      id = R.id.menu_details;
      LinearLayout menuDetails = rootView.findViewById(id);
      if (menuDetails == null) {
        break missingId;
      }
      id = R.id.menu_expert;
      LinearLayout menuExpert = rootView.findViewById(id);
      if (menuExpert == null) {
        break missingId;
      }
      id = R.id.menu_profile;
      LinearLayout menuProfile = rootView.findViewById(id);
      if (menuProfile == null) {
        break missingId;
      }
      // tv_version is the only TextView in this layout. The other five IDs must resolve to
      // LinearLayout, or their assignments throw ClassCastException.
      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }
      // Reached only when all six children were found. The root must itself be a LinearLayout.
      return new LayoutLeftMenuBinding((LinearLayout) rootView, menuHome, menuLocations, menuDetails, menuExpert, menuProfile, tvVersion);
    }
    // Example: if menu_expert is absent, id holds R.id.menu_expert and the message ends with that
    // ID's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
