package com.dortatra.ricevpn.presentations.main.dialog

import androidx.lifecycle.viewModelScope
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.DispatcherProvider
import com.dortatra.ricevpn.data.repository.ServerRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class TagLocationViewModel(serverRepos: ServerRepository) : BaseViewModel() {

    /**
     * Starts with an empty list, so collectors have a value before tags load.
     */
    val tagsState = MutableStateFlow(TagLocationState(tags = emptyList()))

    init {
        // Loading starts once per ViewModel instance, and each emission replaces only the tags
        // field.
        serverRepos.loadTags()
            .transformLoading(dispatcher = DispatcherProvider.default)
            .onEach { tags -> tagsState.update { it.copy(tags = tags) } }
            .launchIn(viewModelScope)
    }
}
