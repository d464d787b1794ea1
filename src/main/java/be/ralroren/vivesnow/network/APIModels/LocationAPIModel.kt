/*
 * A location with a required description and optional building, address and coordinates.
 */
package be.ralroren.vivesnow.network.APIModels

data class LocationAPIModel(
    val description: String,
    val buildingName: String?,
    val address: String?,
    val coordinates: CoordinatesAPIModel?
)
