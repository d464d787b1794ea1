/*
 * Decodes platform info with kotlinx.serialization as two nullable strings, name and normal.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class PlatformInfo(
    val name : String?,
    val normal : String?
)
