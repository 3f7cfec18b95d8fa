// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;
import com.dortatra.ricevpn.core.widget.AppToolbar;

/**
 * Holds typed handles to the toolbar and the three QR code image views of
 * dialog_fragment_support_contact; getRoot returns the RelativeLayout type rather than plain View.
 */
public final class DialogFragmentSupportContactBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppToolbar toolbar;
  public final ImageView imgQrcodeIos;
  public final ImageView imgQrcodeWebsite;
  public final ImageView imgQrcodeAndroid;

  /**
   * Only bind calls this, after all four lookups succeeded, so no field is ever null.
   */
  private DialogFragmentSupportContactBinding(RelativeLayout rootView, AppToolbar toolbar, ImageView imgQrcodeIos, ImageView imgQrcodeWebsite, ImageView imgQrcodeAndroid) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.imgQrcodeIos = imgQrcodeIos;
    this.imgQrcodeWebsite = imgQrcodeWebsite;
    this.imgQrcodeAndroid = imgQrcodeAndroid;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params while inflating; attaching is a separate addView call, so a
   * true attachToParent with a null parent fails on that call.
   */
  public static DialogFragmentSupportContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_support_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentSupportContactBinding bind(View rootView) {
    int id;
    // The labeled block is a single exit for any missing view, and id is set before each
    // findViewById. For example, a layout lacking img_qrcode_website passes the toolbar and
    // img_qrcode_ios checks, then breaks with id still equal to R.id.img_qrcode_website.
    missingId: {
      id = R.id.toolbar;
      AppToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.img_qrcode_ios;
      ImageView imgQrcodeIos = rootView.findViewById(id);
      if (imgQrcodeIos == null) {
        break missingId;
      }
      id = R.id.img_qrcode_website;
      ImageView imgQrcodeWebsite = rootView.findViewById(id);
      if (imgQrcodeWebsite == null) {
        break missingId;
      }
      id = R.id.img_qrcode_android;
      ImageView imgQrcodeAndroid = rootView.findViewById(id);
      if (imgQrcodeAndroid == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogFragmentSupportContactBinding((RelativeLayout) rootView, toolbar, imgQrcodeIos, imgQrcodeWebsite, imgQrcodeAndroid);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
