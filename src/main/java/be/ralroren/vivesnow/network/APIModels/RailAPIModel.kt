/*
 * Serializable rail response whose version and timestamp fall back to defaults when absent, while
 * the connection list is required.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class RailAPIModel(
    val version: String? = "",
    val timestamp: String? = "",
    val connection: List<Connection>
)
