// Written by hand as the view-binding generator would.
package com.dortatra.ricevpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortatra.ricevpn.R;

/**
 * Binds fragment_our_commitment, exposing the commitment text view and the next button from a
 * LinearLayout root.
 */
public final class FragmentOurCommitmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvCommitment;
  public final Button btnNext;

  private FragmentOurCommitmentBinding(LinearLayout rootView, TextView tvCommitment, Button btnNext) {
    this.rootView = rootView;
    this.tvCommitment = tvCommitment;
    this.btnNext = btnNext;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then attaches by hand when attachToParent is true, so the binding
   * always wraps the new view.
   */
  public static FragmentOurCommitmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_our_commitment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOurCommitmentBinding bind(View rootView) {
    int id;
    // tv_commitment is looked up first, then btn_next; id is updated before each lookup so the
    // break reports the one that failed.
    missingId: {
      id = R.id.tv_commitment;
      TextView tvCommitment = rootView.findViewById(id);
      if (tvCommitment == null) {
        break missingId;
      }
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }
      // Cast to LinearLayout; any other root type throws ClassCastException.
      return new FragmentOurCommitmentBinding((LinearLayout) rootView, tvCommitment, btnNext);
    }
    // Reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
