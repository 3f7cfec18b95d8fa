/*
 * The binding is kept only from onCreateView to onDestroyView and is read through binding, which
 * throws outside that span. The indicator collection runs in viewScope, so it stops with the view
 * and starts again if the view is re-created. Subclasses supply the inflate function and
 * viewModel.
 */
package com.dortatra.ricevpn.presentations.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.BaseDialogFragment
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.handleError
import com.dortatra.ricevpn.core.base.toggleLoading
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A full-screen dialog with a binding; shows the view model's loading and errors, then calls
 * setupViews and onViewCreated.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : BaseDialogFragment() {

    private var _binding: VB? = null
    val binding: VB get() = _binding!!

    abstract val viewModel: BaseViewModel

    val viewScope get() = viewLifecycleOwner.lifecycleScope

    open fun setupViews(view: View) {}
    open fun onViewCreated(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built. It gives the window no
        // title and the Theme_App theme.
        setStyle(STYLE_NO_TITLE, R.style.Theme_App)
    }

    /**
     * attachToRoot is false because the dialog places the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.indicatorFlow.onEach {
            if (it is IndicatorState.Error) handleError(it)
            toggleLoading(it)
        }.launchIn(viewScope)
        setupViews(view)
        onViewCreated(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the destroyed view is not kept alive while the fragment lives
        // on.
        _binding = null
    }
}
