/*
 * Holds one intermediate stop decoded by kotlinx.serialization; every field is nullable, so JSON
 * nulls decode without error.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Via (
    val id: String?,
    val arrival: Arrival?,
    val departure: Departure?,
    val timebetween: String?,
    val station: String?,
    val stationinfo: StationInfo?,
    val vehicle: String?,
    val vehicleinfo: VehicleInfo?
)
