/*
 * Serializable group of Stop entries; both number and list may be null.
 */
package be.ralroren.vivesnow.network.APIModels

import kotlinx.serialization.Serializable

@Serializable
data class Stops (
    val number:String?,
    val stop: List<Stop>?
)
