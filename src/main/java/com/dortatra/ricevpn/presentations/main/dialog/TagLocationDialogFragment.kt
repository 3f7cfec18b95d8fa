/*
 * Shows a dialog that lists tags in a RecyclerView and navigates to a tag's servers when one is
 * clicked. The fragment gets TagLocationViewModel lazily through the viewModels delegate and
 * exposes it as the base viewModel. setupViews first wires the toolbar close button, the adapter
 * and its divider. It then subscribes to the tags selected from the view model's state, passing
 * each emitted list to the adapter's submitList.
 */
package com.dortatra.ricevpn.presentations.main.dialog

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.extension.select
import com.dortatra.ricevpn.data.model.BestEnum
import com.dortatra.ricevpn.databinding.DialogFragmentTagLocationBinding
import com.dortatra.ricevpn.presentations.main.adapter.TagAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.hilt.android.AndroidEntryPoint
import navigation.TagDirections

@AndroidEntryPoint(BaseBindingDialogFragment::class)
class TagLocationDialogFragment :
    Hilt_TagLocationDialogFragment<DialogFragmentTagLocationBinding>(
        DialogFragmentTagLocationBinding::inflate,
    ) {

    /**
     * Lazy delegate: the view model is created on the first read of value, and both viewModel and
     * the tags subscription below use that same instance.
     */
    private val viewModelDelegate = viewModels<TagLocationViewModel>()

    override val viewModel: BaseViewModel
        get() = viewModelDelegate.value

    override fun setupViews(view: View) {
        with(binding) {
            toolbar.setOnLeftButtonClick { dismiss() }

            rvTag.run {
                setHasFixedSize(true)

                // Opens the servers of the clicked tag
                adapter = TagAdapter { tag ->
                    this@TagLocationDialogFragment.findNavController()
                        .navigate(TagDirections(BestEnum.Streaming.ordinal, tag))
                }

                // Add dividers between RecyclerView's row items
                val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                // If the drawable lookup returns null, the decoration keeps its default divider
                // drawable.
                ContextCompat.getDrawable(context, R.drawable.divider_vertical_8)?.let { divider.setDrawable(it) }
                addItemDecoration(divider)
            }

            // This must run after the adapter is assigned above, because the next line casts
            // rvTag.adapter to TagAdapter and a null adapter would make that cast throw.
            val tags = viewModelDelegate.value.tagsState.select(TagLocationState::tags)
            val tagAdapter = rvTag.adapter as TagAdapter
            // The flow is collected in viewScope, so list updates reach the adapter only while
            // that scope is active.
            tags.onEach(tagAdapter::submitList).launchIn(viewScope)
        }
    }
}
