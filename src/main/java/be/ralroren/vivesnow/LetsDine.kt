/*
 * Argument-free Screen; being a data object, it compares equal only to itself.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object LetsDine : Screen
