// Stand-in for androidx.hilt:hilt-navigation-fragment, which is not served here: the one function
// the app calls, over the served navigation and hilt-navigation artifacts.
package androidx.hilt.navigation.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

/** A Hilt view model scoped to the navigation graph [navGraphId]. */
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int) =
    navGraphViewModels<VM>(navGraphId) {
        HiltViewModelFactory(requireActivity(), findNavController().getBackStackEntry(navGraphId))
    }
