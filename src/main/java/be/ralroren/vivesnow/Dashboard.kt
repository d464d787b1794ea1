/*
 * Serializable singleton Screen with no fields; being a plain object, it keeps the default
 * toString.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object Dashboard : Screen
