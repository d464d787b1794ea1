/*
 * Holds one alert decoded through kotlinx.serialization; every field is nullable, so explicit
 * nulls decode without error.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Alert(
    val id: String?,
    val header: String?,
    val description: String?,
    val lead: String?,
    val startTime: String?,
    val endTime: String?
)
