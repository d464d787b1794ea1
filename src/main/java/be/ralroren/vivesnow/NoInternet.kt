/*
 * Serializable singleton Screen with no payload; as a data object, it prints just its name.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object NoInternet : Screen
