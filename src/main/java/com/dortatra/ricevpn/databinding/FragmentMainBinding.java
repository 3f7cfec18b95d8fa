// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_main: a left menu reached through the nested LayoutLeftMenuBinding, a title text
 * view and a ViewPager2.
 */
public final class FragmentMainBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LayoutLeftMenuBinding layoutLeftMenu;
  public final TextView tvTitle;
  public final ViewPager2 viewPager;

  private FragmentMainBinding(LinearLayout rootView, LayoutLeftMenuBinding layoutLeftMenu, TextView tvTitle, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutLeftMenu = layoutLeftMenu;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds the root to parent only when asked, which then requires parent to
   * be non-null.
   */
  public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMainBinding bind(View rootView) {
    int id;
    // Order is left menu, title, pager. The menu is bound as soon as it is found, so a missing
    // tv_title or view_pager discards that nested binding and throws with id naming the absent
    // view.
    missingId: {
      id = R.id.layout_left_menu;
      View layoutLeftMenu = rootView.findViewById(id);
      if (layoutLeftMenu == null) {
        break missingId;
      }
      LayoutLeftMenuBinding binding_layoutLeftMenu = LayoutLeftMenuBinding.bind(layoutLeftMenu);
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentMainBinding((LinearLayout) rootView, binding_layoutLeftMenu, tvTitle, viewPager);
    }
    // The exception text carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
