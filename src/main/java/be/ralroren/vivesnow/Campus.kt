/*
 * A serializable singleton implementing Screen that carries no arguments.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object Campus : Screen
