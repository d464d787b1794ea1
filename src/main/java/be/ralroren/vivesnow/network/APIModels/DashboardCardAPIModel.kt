/*
 * One dashboard card in API form, with its type, detail and action.
 */
package be.ralroren.vivesnow.network.APIModels

data class DashboardCardAPIModel(val type : String, val detail : DetailAPIModel, val action : String)
