// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a layout whose root is the FragmentContainerView itself, so getRoot is the only view
 * it exposes.
 */
public final class ActivityMainBinding implements ViewBinding {
  private final FragmentContainerView rootView;

  private ActivityMainBinding(FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no layout params from one; the cast throws if the
    // layout's root is not a FragmentContainerView.
    return new ActivityMainBinding((FragmentContainerView) inflater.inflate(R.layout.activity_main, null, false));
  }
}
