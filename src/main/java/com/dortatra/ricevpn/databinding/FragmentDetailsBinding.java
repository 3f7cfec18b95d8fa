// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_details: seven rows each wrapped in its own LayoutDetailRowBinding, plus a
 * refresh button. Because all rows share one binding type, a row's inner views are reached through
 * its nested binding, such as viewIp, rather than directly from this class.
 */
public final class FragmentDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Holds the object returned by LayoutDetailRowBinding.bind for the view with id view_ip, not the
   * view itself; the six row fields below follow the same pattern with their own ids.
   */
  public final LayoutDetailRowBinding viewIp;
  public final LayoutDetailRowBinding viewRegion;
  public final LayoutDetailRowBinding viewCountry;
  public final LayoutDetailRowBinding viewLatitude;
  public final LayoutDetailRowBinding viewLongitude;
  public final LayoutDetailRowBinding viewHostname;
  public final LayoutDetailRowBinding viewTimeZone;
  public final Button btnRefresh;

  private FragmentDetailsBinding(LinearLayout rootView, LayoutDetailRowBinding viewIp, LayoutDetailRowBinding viewRegion, LayoutDetailRowBinding viewCountry, LayoutDetailRowBinding viewLatitude, LayoutDetailRowBinding viewLongitude, LayoutDetailRowBinding viewHostname, LayoutDetailRowBinding viewTimeZone, Button btnRefresh) {
    this.rootView = rootView;
    this.viewIp = viewIp;
    this.viewRegion = viewRegion;
    this.viewCountry = viewCountry;
    this.viewLatitude = viewLatitude;
    this.viewLongitude = viewLongitude;
    this.viewHostname = viewHostname;
    this.viewTimeZone = viewTimeZone;
    this.btnRefresh = btnRefresh;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used only for layout params during inflation; when attachToParent is true the root
   * is added with addView, which needs a non-null parent.
   */
  public static FragmentDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDetailsBinding bind(View rootView) {
    int id;
    // Looks up eight ids in field order, ip through time zone and then btn_refresh, and leaves the
    // block at the first one that is missing, with id naming it.
    missingId: {
      id = R.id.view_ip;
      // Rows are found as plain View because only the nested binding needs them; each row is
      // passed to LayoutDetailRowBinding.bind right after its null check.
      View viewIp = rootView.findViewById(id);
      if (viewIp == null) {
        break missingId;
      }
      // Each row is bound as soon as it is found. If a later lookup breaks out, the row bindings
      // already built are dropped and only the missing-view exception reaches the caller.
      LayoutDetailRowBinding binding_viewIp = LayoutDetailRowBinding.bind(viewIp);
      id = R.id.view_region;
      View viewRegion = rootView.findViewById(id);
      if (viewRegion == null) {
        break missingId;
      }
      LayoutDetailRowBinding binding_viewRegion = LayoutDetailRowBinding.bind(viewRegion);
      id = R.id.view_country;
      View viewCountry = rootView.findViewById(id);
      if (viewCountry == null) {
        break missingId;
      }
      LayoutDetailRowBinding binding_viewCountry = LayoutDetailRowBinding.bind(viewCountry);
      id = R.id.view_latitude;
      View viewLatitude = rootView.findViewById(id);
      if (viewLatitude == null) {
        break missingId;
      }
      LayoutDetailRowBinding binding_viewLatitude = LayoutDetailRowBinding.bind(viewLatitude);
      id = R.id.view_longitude;
      View viewLongitude = rootView.findViewById(id);
      if (viewLongitude == null) {
        break missingId;
      }
      LayoutDetailRowBinding binding_viewLongitude = LayoutDetailRowBinding.bind(viewLongitude);
      id = R.id.view_hostname;
      View viewHostname = rootView.findViewById(id);
      if (viewHostname == null) {
        break missingId;
      }
      LayoutDetailRowBinding binding_viewHostname = LayoutDetailRowBinding.bind(viewHostname);
      id = R.id.view_time_zone;
      View viewTimeZone = rootView.findViewById(id);
      if (viewTimeZone == null) {
        break missingId;
      }
      LayoutDetailRowBinding binding_viewTimeZone = LayoutDetailRowBinding.bind(viewTimeZone);
      id = R.id.btn_refresh;
      Button btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws ClassCastException; all eight
      // references are non-null at this point.
      return new FragmentDetailsBinding((LinearLayout) rootView, binding_viewIp, binding_viewRegion, binding_viewCountry, binding_viewLatitude, binding_viewLongitude, binding_viewHostname, binding_viewTimeZone, btnRefresh);
    }
    // Reached only through a break; getResourceName turns the stored id into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
