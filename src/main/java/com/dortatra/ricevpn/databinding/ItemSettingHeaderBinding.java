// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a layout whose root view is itself the title TextView, so the root and tvTitle are
 * one and the same view.
 */
public final class ItemSettingHeaderBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvTitle;

  private ItemSettingHeaderBinding(TextView rootView, TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * No lookup happens here: the given root is cast straight to TextView, and any other root type
   * throws ClassCastException.
   */
  public static ItemSettingHeaderBinding bind(View rootView) {
    TextView tvTitle = (TextView) rootView;
    return new ItemSettingHeaderBinding((TextView) rootView, tvTitle);
  }
}
