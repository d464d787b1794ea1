/*
 * Serializable Screen value with an optional Long id and an edit flag, defaulting to null and
 * false.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class CreateEditAbsence(val id: Long? = null, val edit: Boolean = false) : Screen {
}
