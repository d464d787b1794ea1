/*
 * Declares a serializable Screen that must be built with a non-null url and title, both kept as
 * value-equal properties.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data class Webview(
    val url: String,
    val title: String
) : Screen
