/*
 * Serializable singleton Screen with no fields, so every use refers to the same single instance.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object DeleteAccount : Screen
