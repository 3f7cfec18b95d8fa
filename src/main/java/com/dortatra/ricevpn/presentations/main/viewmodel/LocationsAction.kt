package com.dortatra.ricevpn.presentations.main.viewmodel

import com.dortatra.ricevpn.core.base.IndicatorState
import com.dortatra.ricevpn.core.base.LoadingState
import com.dortatra.ricevpn.data.model.UISection

sealed interface LocationsAction

/** Loads a page of servers matching the keyword, and the category or, when given, the tag. */
data class GetLocations(
    val query: String? = null,
    val category: String? = null,
    val tagId: String? = null,
    val page: Int = 1,
    val indicatorState: IndicatorState = LoadingState.Loading,
) : LocationsAction

data class LocationsState(
    val isLastPage: Boolean = false,
    val page: Int = 1,
    val query: String? = null,
    val sections: List<UISection> = emptyList(),
)
