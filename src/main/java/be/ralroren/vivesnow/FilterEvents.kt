/*
 * A Screen with no arguments; as a data object, its toString prints just "FilterEvents".
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object FilterEvents : Screen
