/*
 * Holds an event's title, start, optional end, location, owning members and all-day flag.
 */
package be.ralroren.vivesnow.models

import java.time.LocalDateTime

data class CustomEvent(
    val title: String,
    val start: LocalDateTime,
    val end: LocalDateTime?,
    val location: CustomEventLocation,
    val owners: List<Member>,
    val allDay: Boolean
)
