/*
 * Serializable station record in which every field, including id and coordinates, is a nullable
 * String.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StationInfo(
    @SerialName("@id") val idUrl: String?,
    val id: String?,
    val name: String?,
    val locationX: String?,
    val locationY: String?,
    val standardname: String?
)
