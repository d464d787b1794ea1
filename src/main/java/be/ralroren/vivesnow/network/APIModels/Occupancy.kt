/*
 * Decodes an occupancy with kotlinx.serialization; the JSON key "@id" fills idUrl, and both fields
 * are nullable.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Occupancy (
    @SerialName("@id") val idUrl : String?,
    val name : String?
)
