// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;
import com.dortatra.ricevpn.core.widget.AppToolbar;

public final class DialogFragmentAboutUsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppToolbar toolbar;

  private DialogFragmentAboutUsBinding(LinearLayout rootView, AppToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so parent only supplies layout params; with attachToParent the view
   * is added afterwards, and then a null parent throws.
   */
  public static DialogFragmentAboutUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentAboutUsBinding bind(View rootView) {
    int id;
    // toolbar is the only required view; if it is missing, the block ends with id set to
    // R.id.toolbar, which the exception names.
    missingId: {
      id = R.id.toolbar;
      AppToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogFragmentAboutUsBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
