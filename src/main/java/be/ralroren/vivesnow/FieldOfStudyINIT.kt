/*
 * A Screen with no arguments, held as one shared serializable instance.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
object FieldOfStudyINIT : Screen
