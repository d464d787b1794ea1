/*
 * Decoded connection record; every field is nullable, but only errorMessage gets a default, null,
 * when omitted.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Connection(
    val errorMessage: String? = null,
    val id: String?,
    val departure: Departure?,
    val arrival: Arrival?,
    val vias: Vias?,
    val duration: String?,
    val remarks: Remarks?,
    val alerts: Alerts?
)
