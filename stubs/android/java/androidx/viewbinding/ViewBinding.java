// Stand-in for the library interface androidx.viewbinding.ViewBinding, which is not served here.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
