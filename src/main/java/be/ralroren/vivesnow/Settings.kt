/*
 * Declares a serializable singleton Screen without any fields, so its serialized form holds no
 * data.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object Settings : Screen
