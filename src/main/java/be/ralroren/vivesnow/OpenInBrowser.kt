/*
 * Serializable Screen carrying a url string; two instances are equal when their url text matches.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class OpenInBrowser(val url: String) : Screen
