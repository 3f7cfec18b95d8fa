// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_splash, which exposes no child views, only its FrameLayout root.
 */
public final class FragmentSplashBinding implements ViewBinding {
  private final FrameLayout rootView;


  private FragmentSplashBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds the root to parent only on request.
   */
  public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Has no lookups, so it cannot throw the missing-view exception; only the cast fails, if the
   * root is not a FrameLayout.
   */
  public static FragmentSplashBinding bind(View rootView) {
    return new FragmentSplashBinding((FrameLayout) rootView);
  }
}
