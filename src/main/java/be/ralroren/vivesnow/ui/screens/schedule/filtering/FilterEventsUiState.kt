/*
 * Screen state for filtering, which starts as Loading with no filter until the API answers.
 */
package be.ralroren.vivesnow.ui.screens.schedule.filtering

import be.ralroren.vivesnow.models.EventFilter

data class FilterEventsUiState(
    val apiState: FilterEventsApiState = FilterEventsApiState.Loading,
    val filter: EventFilter? = null
)
