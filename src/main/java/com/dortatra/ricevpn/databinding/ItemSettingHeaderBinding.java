// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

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

  public static ItemSettingHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSettingHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSettingHeaderBinding bind(View rootView) {
    TextView tvTitle = (TextView) rootView;
    return new ItemSettingHeaderBinding((TextView) rootView, tvTitle);
  }
}
