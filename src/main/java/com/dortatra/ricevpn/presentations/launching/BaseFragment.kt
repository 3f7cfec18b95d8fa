/*
 * Base fragment that holds a view binding only between onCreateView and onDestroyView. It collects
 * the view model's indicator flow in the view's lifecycle scope, so errors are handled and loading
 * is toggled only while the view exists. Subclasses supply the inflate function and viewModel and
 * override the no-op hooks they need. showLoading and hideLoading keep at most one loading dialog
 * in the child fragment manager.
 */
package com.dortatra.ricevpn.presentations.launching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.handleError
import com.dortatra.ricevpn.core.base.toggleLoading
import com.dortatra.ricevpn.core.util.LoadingDialogFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Inflates the binding, shows the view model's loading and errors, then calls the hooks
 * setupViews, onViewCreated, bindViews and loadImages in that order.
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : Fragment() {

    private var _binding: VB? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: VB get() = _binding!!
    val vb: VB get() = binding

    abstract val viewModel: BaseViewModel

    val viewScope get() = viewLifecycleOwner.lifecycleScope

    open fun setupViews(view: View) {}
    open fun onViewCreated(view: View) {}
    open fun bindViews(view: View) {}
    open fun loadImages(view: View) {}

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchIn(viewScope) cancels this collection when the view is destroyed, so a re-created
        // view starts a fresh one.
        viewModel.indicatorFlow.onEach {
            if (it is IndicatorState.Error) handleError(it)
            toggleLoading(it)
        }.launchIn(viewScope)
        setupViews(view)
        onViewCreated(view)
        bindViews(view)
        loadImages(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private var loadingDialog: LoadingDialogFragment? = null

    /**
     * The null check stops a second call from stacking another dialog until hideLoading clears the
     * field.
     */
    fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialogFragment().also { it.show(childFragmentManager, null) }
    }

    fun hideLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    fun <T> Flow<T>.onEachWith(action: suspend (T) -> Unit): Flow<T> = onEach(action)
}
