/*
 * Holds one arrival entry decoded from API JSON, with scalar values kept as nullable strings.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

/**
 * Properties lack defaults, so a missing key fails decoding under default Json settings; null
 * values pass.
 */
@Serializable
data class Arrival(
    val delay: String?,
    val station: String?,
    val stationinfo: StationInfo?,
    val time: String?,
    val vehicle: String?,
    val vehicleinfo: VehicleInfo?,
    val platform: String?,
    val platforminfo: PlatformInfo?,
    val canceled: String?,
    val direction: Direction?,
    val arrived: String?,
    val walking: String?,
    val departureConnection: String?
)
