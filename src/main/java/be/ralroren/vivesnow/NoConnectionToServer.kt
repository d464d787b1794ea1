/*
 * Serializable Screen holding an error string; two instances are equal when their error text
 * matches.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class NoConnectionToServer(val error: String) : Screen
