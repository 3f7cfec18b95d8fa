// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.Button;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a layout that is a single Button, with no child views bound.
 */
public final class LayoutProfileButtonBinding implements ViewBinding {
  private final Button rootView;


  private LayoutProfileButtonBinding(Button rootView) {
    this.rootView = rootView;
  }

  @Override
  public Button getRoot() {
    return rootView;
  }

  /**
   * No lookups happen here. The root is cast to Button, which throws ClassCastException for any
   * other view type.
   */
  public static LayoutProfileButtonBinding bind(View rootView) {
    return new LayoutProfileButtonBinding((Button) rootView);
  }
}
