/*
 * A serializable singleton implementing Screen with no arguments; as a data object it has a
 * readable toString and equals.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object AddColleagues : Screen
