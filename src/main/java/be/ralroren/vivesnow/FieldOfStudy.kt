package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

// Studierichting
@Serializable
object FieldOfStudy : Screen
