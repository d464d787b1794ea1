/*
 * Immutable pair of an Int id and a String name, compared by both.
 */
package be.ralroren.vivesnow.network.APIModels

data class CampusAPIModel (
    val id: Int,
    val name: String,
)
