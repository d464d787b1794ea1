/*
 * Declares a serializable singleton implementing Screen that holds no state or parameters.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object StudentJob : Screen
