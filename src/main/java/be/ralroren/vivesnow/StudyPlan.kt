/*
 * Declares a serializable data object implementing Screen that carries no fields.
 */
package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

@Serializable
data object StudyPlan : Screen
