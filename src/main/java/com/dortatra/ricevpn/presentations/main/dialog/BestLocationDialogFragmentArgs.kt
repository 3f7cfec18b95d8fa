/*
 * Navigation arguments for a dialog: an index that defaults to 0 and an optional Tag, both read
 * from a Bundle by fromBundle.
 */
package com.dortatra.ricevpn.presentations.main.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dortatra.ricevpn.data.model.Tag

data class BestLocationDialogFragmentArgs(
    val index: Int = 0,
    val tag: Tag? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BestLocationDialogFragmentArgs {
            // The class loader is set so the Bundle can unparcel the Tag.
            bundle.setClassLoader(BestLocationDialogFragmentArgs::class.java.classLoader)
            val index: Int = if (bundle.containsKey("index")) bundle.getInt("index") else 0
            val tag: Tag? = if (bundle.containsKey("tag")) {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("tag") as Tag?
            } else {
                null
            }
            return BestLocationDialogFragmentArgs(index, tag)
        }
    }
}
