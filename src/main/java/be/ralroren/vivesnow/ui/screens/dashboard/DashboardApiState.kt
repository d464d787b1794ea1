/*
 * Models the dashboard load as Loading, Error, or Success holding the card groups to show.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

sealed interface DashboardApiState {
    object Error: DashboardApiState
    object Loading: DashboardApiState
    data class Success(
        val cardGroups: List<DashboardCardGroup>
    ): DashboardApiState
}
