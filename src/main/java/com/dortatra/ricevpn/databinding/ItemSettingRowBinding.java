// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a LinearLayout row that holds a title TextView and a content TextView.
 */
public final class ItemSettingRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvTitle;
  public final TextView tvContent;

  private ItemSettingRowBinding(LinearLayout rootView, TextView tvTitle, TextView tvContent) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up tv_title, then tv_content, among rootView's descendants. The first null breaks out of
   * the labelled block with id still holding that lookup's ID, so the thrown message names the
   * view that was absent.
   */
  public static ItemSettingRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }
      // Reached only when both children were found. The root is cast to LinearLayout, so a root of
      // another type throws ClassCastException.
      return new ItemSettingRowBinding((LinearLayout) rootView, tvTitle, tvContent);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
