// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

public final class AppToolbarBinding implements ViewBinding {
  private final View rootView;

  public final ImageView btnLeft;
  public final TextView tvToolbar;
  public final ImageView btnRight;

  private AppToolbarBinding(View rootView, ImageView btnLeft, TextView tvToolbar, ImageView btnRight) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.tvToolbar = tvToolbar;
    this.btnRight = btnRight;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated straight into parent, so bind searches parent for the three ids and
   * getRoot returns parent, not a root of the toolbar layout.
   */
  public static AppToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // bind needs parent as its root, so a null parent fails here with its name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.app_toolbar, parent);
    return bind(parent);
  }

  public static AppToolbarBinding bind(View rootView) {
    int id;
    // The labeled block breaks out at the first missing view, leaving id set to that view's id so
    // the error can name it.
    missingId: {
      id = R.id.btn_left;
      ImageView btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }
      id = R.id.tv_toolbar;
      TextView tvToolbar = rootView.findViewById(id);
      if (tvToolbar == null) {
        break missingId;
      }
      id = R.id.btn_right;
      ImageView btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }
      return new AppToolbarBinding(rootView, btnLeft, tvToolbar, btnRight);
    }
    // getResourceName gives the missing id in its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
