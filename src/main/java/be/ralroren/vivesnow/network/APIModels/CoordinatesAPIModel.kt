/*
 * Pairs a latitude and longitude, either of which may be null.
 */
package be.ralroren.vivesnow.network.APIModels

data class CoordinatesAPIModel(
    val latitude: Float?,
    val longitude: Float?
)
