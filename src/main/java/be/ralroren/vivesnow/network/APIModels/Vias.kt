/*
 * Decodes a list of Via stops alongside a count, kept as a string.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Vias(
    val number: String?,
    val via: List<Via>?
)
