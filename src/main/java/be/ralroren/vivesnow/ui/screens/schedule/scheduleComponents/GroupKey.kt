/*
 * Holds an event's title, nullable start and end times and type as one value, compared field by
 * field.
 */
package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents

import be.ralroren.vivesnow.models.EventType
import java.time.LocalDateTime

data class GroupKey(
    val title: String,
    val startTime: LocalDateTime?,
    val endTime: LocalDateTime?,
    val type: EventType
)
