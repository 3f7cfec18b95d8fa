// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds a list item with a name text view and a premium image. There is no inflate method, so
 * callers inflate the item themselves and pass its root to bind.
 */
public final class ItemLocationChildBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvName;
  public final ImageView imgPremium;

  private ItemLocationChildBinding(LinearLayout rootView, TextView tvName, ImageView imgPremium) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.imgPremium = imgPremium;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up tv_name then img_premium; id is set before each lookup so a break reports the absent
   * one.
   */
  public static ItemLocationChildBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.img_premium;
      ImageView imgPremium = rootView.findViewById(id);
      if (imgPremium == null) {
        break missingId;
      }
      // The item's root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemLocationChildBinding((LinearLayout) rootView, tvName, imgPremium);
    }
    // Reached only through a break from the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
