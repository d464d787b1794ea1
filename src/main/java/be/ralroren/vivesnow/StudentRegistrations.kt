/*
 * Declares a serializable Screen data object, whose toString gives its plain name.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object StudentRegistrations : Screen
