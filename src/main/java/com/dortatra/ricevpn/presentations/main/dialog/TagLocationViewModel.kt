/*
 * Loads tags from the server repository once, when the view model is created, and holds them in
 * tagsState for the dialog to observe. The getTags flow passes through transformLoading with
 * LoadingState.Loading, and each emitted list replaces the tags field of the state.
 */
package com.dortatra.ricevpn.presentations.main.dialog

import androidx.lifecycle.viewModelScope
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.data.repository.ServerRepositoryImpl
import com.dortatra.ricevpn.data.repository.getTags
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@HiltViewModel
class TagLocationViewModel @Inject constructor(serverRepos: ServerRepositoryImpl) : BaseViewModel() {

    /**
     * Starts with an empty list, so observers see no rows until the repository emits.
     */
    val tagsState = MutableStateFlow(TagLocationState(tags = emptyList()))

    init {
        // Collection is bound to viewModelScope, so it is cancelled when the view model is
        // cleared.
        serverRepos.getTags()
            .transformLoading(LoadingState.Loading)
            .onEach { tags -> tagsState.update { it.copy(tags = tags) } }
            .launchIn(viewModelScope)
    }
}
