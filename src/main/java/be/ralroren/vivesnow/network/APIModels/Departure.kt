/*
 * Holds one departure record that kotlinx.serialization decodes, with every field nullable so that
 * a JSON null in any field decodes without error.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

/**
 * Each JSON key matches a property name as written, such as stationinfo in lowercase, unless the
 * Json configuration renames it.
 */
@Serializable
data class Departure(
    val delay: String?,
    val station: String?,
    val stationinfo: StationInfo?,
    val time: String?,
    val vehicle: String?,
    val vehicleinfo: VehicleInfo?,
    val platform: String?,
    val platforminfo: PlatformInfo?,
    val canceled: String?,
    val stops: Stops?,
    val departureConnection: String?,
    val direction: Direction?,
    val left: String?,
    val walking: String?,
    val occupancy: Occupancy?,
)
