/*
 * Serializable singleton Screen; as a plain object, its toString includes a hash code.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object Menu : Screen
