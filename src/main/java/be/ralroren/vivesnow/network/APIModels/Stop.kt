/*
 * Describes one stop decoded from JSON, keeping times, delays and flags as raw nullable strings
 * and nesting station and platform details.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

/**
 * No field has a default value, so under default Json settings every key must be present, though
 * its value may be null.
 */
@Serializable
data class Stop(
    val id: String?,
    val station: String?,
    val stationinfo: StationInfo?,
    val scheduledArrivalTime: String?,
    val arrivalCanceled: String?,
    val arrived: String?,
    val scheduledDepartureTime: String?,
    val arrivalDelay: String?,
    val departureDelay: String?,
    val departureCanceled: String?,
    val left: String?,
    val isExtraStop: String?,
    val platform: String?,
    val platforminfo: PlatformInfo?
)
