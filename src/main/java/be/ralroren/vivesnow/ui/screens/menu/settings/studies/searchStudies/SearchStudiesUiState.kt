/*
 * Holds one immutable snapshot of search state that is replaced with `copy`; by default the
 * request state is Success, with no query, no results and no search done.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies

import be.ralroren.vivesnow.models.Study

data class SearchStudiesUiState(
    val apiState: SearchStudiesAPIState = SearchStudiesAPIState.Success,
    val studies: List<Study> = emptyList(),
    val searched: Boolean = false,
    val searchQuery: String? = null
)
