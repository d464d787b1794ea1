/*
 * A sealed serializable base, so every implementor shares this module and package.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen
