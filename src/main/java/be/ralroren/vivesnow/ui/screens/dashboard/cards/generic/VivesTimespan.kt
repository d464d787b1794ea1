/*
 * Holds an optional start and end time and renders it as a Dutch label; both null means all day,
 * and one null gives an open-ended range.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards.generic

import java.time.LocalTime

data class VivesTimespan(
    val startTime: LocalTime? = null,
    val endTime: LocalTime? = null
) {
    fun isAllDay(): Boolean {
        return (startTime == null && endTime == null)
    }

    override fun toString(): String {
        // Example: end 10:00 with no start gives "Tot 10:00".
        if (startTime == null && !isAllDay()) return "Tot $endTime"
        if (endTime == null && !isAllDay()) return "Vanaf $startTime"
        if (isAllDay()) return "Hele Dag"
        if (!isAllDay()) return "$startTime - $endTime"

        return "Ooit op een dag hier heel ver vandaan✨"
    }
}
