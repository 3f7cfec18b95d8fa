// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;
import com.dortatra.ricevpn.core.widget.AppToolbar;

/**
 * Binds dialog_fragment_tag_location, exposing its toolbar and the tag RecyclerView as final
 * fields filled once by bind.
 */
public final class DialogFragmentTagLocationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppToolbar toolbar;
  public final RecyclerView rvTag;

  private DialogFragmentTagLocationBinding(LinearLayout rootView, AppToolbar toolbar, RecyclerView rvTag) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rvTag = rvTag;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then attaches by hand if asked, so the returned binding always
   * wraps the inflated root and never parent.
   */
  public static DialogFragmentTagLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_tag_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentTagLocationBinding bind(View rootView) {
    int id;
    // Two lookups run in order, toolbar then rv_tag; a null from either breaks out with id still
    // holding that view's id.
    missingId: {
      id = R.id.toolbar;
      AppToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.rv_tag;
      RecyclerView rvTag = rootView.findViewById(id);
      if (rvTag == null) {
        break missingId;
      }
      // The root of the layout must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogFragmentTagLocationBinding((LinearLayout) rootView, toolbar, rvTag);
    }
    // The thrown NullPointerException carries the id's resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
