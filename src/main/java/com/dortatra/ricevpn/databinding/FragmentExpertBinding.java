// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_expert, exposing its two image views, imgIos and imgAndroid, from a LinearLayout
 * root.
 */
public final class FragmentExpertBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView imgIos;
  public final ImageView imgAndroid;

  private FragmentExpertBinding(LinearLayout rootView, ImageView imgIos, ImageView imgAndroid) {
    this.rootView = rootView;
    this.imgIos = imgIos;
    this.imgAndroid = imgAndroid;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the inflater returns the new view; it is added to parent only on
   * request, which needs parent to be non-null.
   */
  public static FragmentExpertBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExpertBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup, so the break after a failed findViewById leaves id
    // pointing at img_ios or img_android, whichever was missing first.
    missingId: {
      id = R.id.img_ios;
      ImageView imgIos = rootView.findViewById(id);
      if (imgIos == null) {
        break missingId;
      }
      id = R.id.img_android;
      ImageView imgAndroid = rootView.findViewById(id);
      if (imgAndroid == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentExpertBinding((LinearLayout) rootView, imgIos, imgAndroid);
    }
    // The exception message names the missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
