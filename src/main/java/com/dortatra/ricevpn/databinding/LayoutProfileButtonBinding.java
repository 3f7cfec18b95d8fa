// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

public final class LayoutProfileButtonBinding implements ViewBinding {
  private final Button rootView;


  private LayoutProfileButtonBinding(Button rootView) {
    this.rootView = rootView;
  }

  @Override
  public Button getRoot() {
    return rootView;
  }

  public static LayoutProfileButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutProfileButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_profile_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutProfileButtonBinding bind(View rootView) {
    return new LayoutProfileButtonBinding((Button) rootView);
  }
}
