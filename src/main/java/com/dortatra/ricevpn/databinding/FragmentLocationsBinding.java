// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_locations: a search field, a NestedScrollView, three entries each wrapped in its
 * own nested binding class, and the locations RecyclerView.
 */
public final class FragmentLocationsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText editSearch;
  public final NestedScrollView scrollView;
  /**
   * These three fields hold nested binding objects, built by their own bind methods from the views
   * with the matching ids, not the views themselves.
   */
  public final LayoutBestConnectionBinding btnBestConnection;
  public final LayoutBestGamingBinding btnBestGaming;
  public final LayoutBestStreamingBinding btnBestStreaming;
  public final RecyclerView rvLocations;

  private FragmentLocationsBinding(LinearLayout rootView, EditText editSearch, NestedScrollView scrollView, LayoutBestConnectionBinding btnBestConnection, LayoutBestGamingBinding btnBestGaming, LayoutBestStreamingBinding btnBestStreaming, RecyclerView rvLocations) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.scrollView = scrollView;
    this.btnBestConnection = btnBestConnection;
    this.btnBestGaming = btnBestGaming;
    this.btnBestStreaming = btnBestStreaming;
    this.rvLocations = rvLocations;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params while inflating; attaching happens through a separate
   * addView when requested, which needs a non-null parent.
   */
  public static FragmentLocationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLocationsBinding bind(View rootView) {
    int id;
    // Lookups go edit_search, scroll_view, the three entries, then rv_locations; the first null
    // breaks out with id naming it.
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }
      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.btn_best_connection;
      // Found as a plain View because only LayoutBestConnectionBinding.bind uses it; the gaming
      // and streaming entries below follow the same find, check and bind steps.
      View btnBestConnection = rootView.findViewById(id);
      if (btnBestConnection == null) {
        break missingId;
      }
      // Each entry is bound before the next lookup, so if a later view is missing, the bindings
      // built so far are discarded along with the exception.
      LayoutBestConnectionBinding binding_btnBestConnection = LayoutBestConnectionBinding.bind(btnBestConnection);
      id = R.id.btn_best_gaming;
      View btnBestGaming = rootView.findViewById(id);
      if (btnBestGaming == null) {
        break missingId;
      }
      LayoutBestGamingBinding binding_btnBestGaming = LayoutBestGamingBinding.bind(btnBestGaming);
      id = R.id.btn_best_streaming;
      View btnBestStreaming = rootView.findViewById(id);
      if (btnBestStreaming == null) {
        break missingId;
      }
      LayoutBestStreamingBinding binding_btnBestStreaming = LayoutBestStreamingBinding.bind(btnBestStreaming);
      id = R.id.rv_locations;
      RecyclerView rvLocations = rootView.findViewById(id);
      if (rvLocations == null) {
        break missingId;
      }
      // The root must be a LinearLayout; by this point all six references are non-null.
      return new FragmentLocationsBinding((LinearLayout) rootView, editSearch, scrollView, binding_btnBestConnection, binding_btnBestGaming, binding_btnBestStreaming, rvLocations);
    }
    // getResourceName gives the missing view's resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
