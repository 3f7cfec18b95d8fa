/*
 * Drives the locations list: each action passed to accept is emitted into a shared flow, collected
 * in viewModelScope and turned into a repository load. Each load cancels the one before it, groups
 * the returned servers into sections and writes page, query, last-page flag and sections into the
 * state flow. searchServers repeats the last request with a new keyword, starting again at the
 * first page.
 */
package com.dortatra.ricevpn.presentations.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.data.model.UISection
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.data.repository.ServerRepositoryImpl
import com.dortatra.ricevpn.data.repository.getLocations
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import scope.AppScope
import timber.log.Timber

@HiltViewModel
class LocationsViewModel @Inject constructor(
    appScope: AppScope,
    private val serverRepos: ServerRepositoryImpl
): BaseViewModel() {

    /**
     * The one-slot buffer lets an emit finish without waiting while the collector is still busy
     * with an earlier action.
     */
    private val actions = MutableSharedFlow<LocationsAction>(extraBufferCapacity = 1)
    val state = MutableStateFlow(LocationsState())
    /**
     * Starts as a GetLocations with its default arguments, so searchServers has filters to copy
     * even before any action arrives.
     */
    private var lastAction = GetLocations()
    private var loadJob: Job? = null

    init {
        Timber.d(LocationsViewModel::class.java.simpleName)

        actions
            .map {
                when (it) {
                    is GetLocations -> {
                        lastAction = it
                        // This returns as soon as the load job is started, so the collector is
                        // free for the next action right away.
                        getLocations(it.page, it.category, it.tagId, it.indicatorState, it.query)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /** Loads again with the last filters and this keyword. */
    fun searchServers(keyword: String) = accept(lastAction.copy(query = keyword, page = 1))

    fun accept(action: LocationsAction) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    /**
     * Reads nothing from the current state except, on later pages, the sections already shown.
     */
    private fun getLocations(
        page: Int,
        category: String?,
        tagId: String?,
        indicatorState: IndicatorState,
        keyword: String?
    ) {
        // A newer load replaces the one still running, so an older reply can't overwrite it.
        loadJob?.cancel()
        loadJob = serverRepos.getLocations(keyword, category, tagId, page)
            .transformLoading(indicatorState)
            .map { servers -> buildSections(servers) }
            .onEach { newItems ->
                Timber.d("${newItems.size} | ${Thread.currentThread().name}")
                // Example: page 1 replaces the list, while page 3 appends to the sections that
                // pages 1 and 2 left in the state.
                val initialItems = if (page != 1) state.value.sections else emptyList()
                // Sections from the new page follow the existing ones.
                val mergedItems = initialItems + newItems

                // A page with fewer servers than a full page is the last one.
                state.update { oldState ->
                    oldState.copy(
                        // A full page holds 20 servers
                        isLastPage = newItems.sumOf { it.servers.size } < 20,
                        page = page,
                        query = keyword,
                        sections = mergedItems,
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    // Groups the servers into sections by their state
    private fun buildSections(servers: List<VpnServer>): List<UISection> =
        servers.groupBy { it.state }.map { (title, items) -> UISection(title = title, servers = items) }
}
