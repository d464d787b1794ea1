/*
 * Declares a serializable singleton implementing Screen that carries no fields.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object SearchColleagues : Screen
