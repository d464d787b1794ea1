/*
 * Declares a serializable data object implementing Screen, whose toString gives its plain name.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object SearchStudies : Screen
