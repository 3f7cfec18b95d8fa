// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds an expandable list item: a header row holding a flag, a title and a caret, plus a nested
 * RecyclerView of servers. Like the child item, it offers only bind, no inflate.
 */
public final class ItemLocationExpandableBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the item, separate from rootView.
   */
  public final LinearLayout layoutHeader;
  public final ImageView imgFlag;
  public final TextView tvTitle;
  public final ImageView imgCaret;
  public final RecyclerView rvServers;

  private ItemLocationExpandableBinding(LinearLayout rootView, LinearLayout layoutHeader, ImageView imgFlag, TextView tvTitle, ImageView imgCaret, RecyclerView rvServers) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.imgFlag = imgFlag;
    this.tvTitle = tvTitle;
    this.imgCaret = imgCaret;
    this.rvServers = rvServers;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Five lookups run in order: header, flag, title, caret, then rv_servers. The first null breaks
   * out; for example, a missing img_caret leaves id as R.id.img_caret and rv_servers is never
   * looked up.
   */
  public static ItemLocationExpandableBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }
      id = R.id.img_flag;
      ImageView imgFlag = rootView.findViewById(id);
      if (imgFlag == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.img_caret;
      ImageView imgCaret = rootView.findViewById(id);
      if (imgCaret == null) {
        break missingId;
      }
      id = R.id.rv_servers;
      RecyclerView rvServers = rootView.findViewById(id);
      if (rvServers == null) {
        break missingId;
      }
      // The item's root must be a LinearLayout; all five references are non-null here.
      return new ItemLocationExpandableBinding((LinearLayout) rootView, layoutHeader, imgFlag, tvTitle, imgCaret, rvServers);
    }
    // getResourceName supplies the missing view's name for the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
