/*
 * Holds the dashboard screen's display data as one snapshot of read-only values: photo, card
 * groups and status flags.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

data class DashboardUiState(
    val photoUrl: String? = null,
    val cards: List<DashboardCardGroup> = emptyList(),
    val apiState: DashboardApiState = DashboardApiState.Loading,
    val isRefreshing: Boolean = false,
    val isLoading: Boolean = true,
)
