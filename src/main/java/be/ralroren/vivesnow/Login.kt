/*
 * Argument-less serializable route; the bottom bar hides itself whenever Login is the current
 * destination.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object Login : Screen
