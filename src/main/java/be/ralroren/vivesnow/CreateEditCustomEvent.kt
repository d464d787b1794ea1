/*
 * Serializable Screen value with an optional String id and an edit flag, defaulting to null and
 * false.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class CreateEditCustomEvent(
    val id: String? = null,
    val edit: Boolean = false
) : Screen
