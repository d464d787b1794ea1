/*
 * Carries one vehicle record for kotlinx.serialization; every field is nullable, so JSON nulls
 * decode.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VehicleInfo(
    val name: String?,
    val shortname: String?,
    val number: String?,
    val type: String?,
    val locationX: String?,
    val locationY: String?,
    @SerialName("@id")
    val idUrl: String?
)
