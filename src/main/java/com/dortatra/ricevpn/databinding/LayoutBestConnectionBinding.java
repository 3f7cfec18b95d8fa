// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binding for a CardView-rooted layout with two LinearLayout containers, an ImageView, a TextView
 * and a CheckBox held as imgRight.
 */
public final class LayoutBestConnectionBinding implements ViewBinding {
  private final CardView rootView;

  public final LinearLayout btnBest;
  public final ImageView imgLeft;
  public final TextView label;
  public final CheckBox imgRight;
  public final LinearLayout btnMore;

  private LayoutBestConnectionBinding(CardView rootView, LinearLayout btnBest, ImageView imgLeft, TextView label, CheckBox imgRight, LinearLayout btnMore) {
    this.rootView = rootView;
    this.btnBest = btnBest;
    this.imgLeft = imgLeft;
    this.label = label;
    this.imgRight = imgRight;
    this.btnMore = btnMore;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Finds the five children in a fixed order: btn_best, img_left, label, img_right, btn_more. The
   * first one missing stops the search, and its ID, left in id, goes into the exception.
   */
  public static LayoutBestConnectionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_best;
      LinearLayout btnBest = rootView.findViewById(id);
      if (btnBest == null) {
        break missingId;
      }
      id = R.id.img_left;
      ImageView imgLeft = rootView.findViewById(id);
      if (imgLeft == null) {
        break missingId;
      }
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }
      id = R.id.img_right;
      // The view with ID img_right must be a CheckBox, or this assignment throws
      // ClassCastException.
      CheckBox imgRight = rootView.findViewById(id);
      if (imgRight == null) {
        break missingId;
      }
      id = R.id.btn_more;
      LinearLayout btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }
      // The lookups never check the root's own type. The cast to CardView does that here, and a
      // different root throws ClassCastException.
      return new LayoutBestConnectionBinding((CardView) rootView, btnBest, imgLeft, label, imgRight, btnMore);
    }
    // Reached only through a break. getResourceName gives the readable package:type/entry form of
    // the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
