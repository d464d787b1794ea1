/*
 * Serializable singleton Screen with no fields; as a data object, its toString is just its name.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object MeansOfTransportation : Screen
