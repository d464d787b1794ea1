/*
 * Holds one nullable name, which kotlinx.serialization can encode and decode through the
 * @Serializable annotation.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Direction(
    val name: String?,
)
