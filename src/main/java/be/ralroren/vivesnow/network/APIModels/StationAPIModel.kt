/*
 * Holds a station's name and Int id, with a nullable campus id.
 */
package be.ralroren.vivesnow.network.APIModels

data class StationAPIModel(
    val name: String,
    val id: Int,
    val campusId: Int?
)
