// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a layout whose root is the tvName TextView itself.
 */
public final class ItemTagBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvName;

  private ItemTagBinding(TextView rootView, TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * No lookup happens here: the root is cast to TextView and serves as both root and tvName, so
   * another root type throws ClassCastException.
   */
  public static ItemTagBinding bind(View rootView) {
    TextView tvName = (TextView) rootView;
    return new ItemTagBinding((TextView) rootView, tvName);
  }
}
