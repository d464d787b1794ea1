/*
 * API shape of a dashboard, holding only its list of cards.
 */
package be.ralroren.vivesnow.network.APIModels

data class DashboardAPIModel(val dashboardCards : List<DashboardCardAPIModel>)
