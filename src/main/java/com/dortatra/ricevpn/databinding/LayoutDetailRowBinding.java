// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a LinearLayout row with a label TextView and a value TextView.
 */
public final class LayoutDetailRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView label;
  public final TextView value;

  private LayoutDetailRowBinding(LinearLayout rootView, TextView label, TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up label, then value. A missing one breaks out with its ID in id, and the message names
   * it through getResourceName.
   */
  public static LayoutDetailRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }
      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }
      // Both children were found. Casting the root to LinearLayout throws ClassCastException for
      // any other root type.
      return new LayoutDetailRowBinding((LinearLayout) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
