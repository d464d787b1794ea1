package be.ralroren.vivesnow

import kotlinx.serialization.Serializable

// Overzicht afwezigheden
@Serializable
object ListAbsence : Screen
