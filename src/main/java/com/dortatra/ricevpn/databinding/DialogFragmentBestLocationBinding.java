// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;
import com.dortatra.ricevpn.core.widget.AppToolbar;

/**
 * Holds typed references to the toolbar, the search field and the location list of the
 * dialog_fragment_best_location layout, so callers get them without repeated lookups.
 */
public final class DialogFragmentBestLocationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppToolbar toolbar;
  public final EditText editSearch;
  public final RecyclerView rvLocations;

  /**
   * Private, so instances come only from bind, which has already checked that all three views are
   * non-null.
   */
  private DialogFragmentBestLocationBinding(LinearLayout rootView, AppToolbar toolbar, EditText editSearch, RecyclerView rvLocations) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.editSearch = editSearch;
    this.rvLocations = rvLocations;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach forced to false so the inflater returns the new view itself rather than
   * parent, then adds it by hand; when attachToParent is true, parent must not be null because
   * addView is called on it.
   */
  public static DialogFragmentBestLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_best_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentBestLocationBinding bind(View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out of this block leaves id naming
    // the first view that was not found; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.toolbar;
      AppToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.edit_search;
      EditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }
      id = R.id.rv_locations;
      RecyclerView rvLocations = rootView.findViewById(id);
      if (rvLocations == null) {
        break missingId;
      }
      return new DialogFragmentBestLocationBinding((LinearLayout) rootView, toolbar, editSearch, rvLocations);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
