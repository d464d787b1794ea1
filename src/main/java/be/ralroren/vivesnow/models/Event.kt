/*
 * Event is the calendar model the app works with, built from one of four API model kinds. Each
 * secondary constructor parses the ISO date-time strings with LocalDateTime.parse, which throws on
 * malformed input, and fixes the event type for that source. Top-level helpers map API type
 * strings to EventType and build EMPTY placeholder events for a given date.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.AcademicEventAPIModel
import be.ralroren.vivesnow.network.APIModels.CourseAPIModel
import be.ralroren.vivesnow.network.APIModels.CustomEventAPIModel
import be.ralroren.vivesnow.network.APIModels.EventAPIModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

data class Event(
    val id: String,
    var title: String,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val location: String?,
    val isAllDay: Boolean,
    val isCanceled: Boolean,
    val listId: String,
    val type: EventType,
    val ectsCode: String? = null,
    val teachers: List<String>? = null,
    val groupInfo: String? = null
) {
    /**
     * The title falls back to the API title only when description is null. isCanceled is set only
     * for a "cancelled" type in any letter case. listId equals id. The !! throws when the type
     * string matches no EventType name.
     */
    constructor(eventAPIModel: EventAPIModel) : this(
        eventAPIModel.id,
        eventAPIModel.description ?: eventAPIModel.title,
        LocalDateTime.parse(eventAPIModel.startDateTime),
        LocalDateTime.parse(eventAPIModel.endDateTime),
        eventAPIModel.location,
        eventAPIModel.allDay,
        eventAPIModel.type.equals("cancelled", ignoreCase = true),
        eventAPIModel.id,
        convertStringToEventType(eventAPIModel.type)!!,
        eventAPIModel.ectsCode,
        eventAPIModel.teachers,
        eventAPIModel.groupInfo
    )

    /**
     * Locations are joined one per line. listId is the id plus "-" plus today's date, so the same
     * event gets a different listId on a later day. isCanceled is always false.
     */
    constructor(academicEventAPIModel: AcademicEventAPIModel) : this(
        academicEventAPIModel.id,
        academicEventAPIModel.description,
        LocalDateTime.parse(academicEventAPIModel.startDateTime),
        LocalDateTime.parse(academicEventAPIModel.endDateTime),
        academicEventAPIModel.locations.joinToString("\n"),
        academicEventAPIModel.allDay,
        false,
        academicEventAPIModel.id + "-" + LocalDate.now(),
        EventType.ACADEMIC
    )

    /**
     * Same mapping as the academic constructor, but the type is fixed to CUSTOM.
     */
    constructor(customEventAPIModel: CustomEventAPIModel) : this(
        customEventAPIModel.id,
        customEventAPIModel.description,
        LocalDateTime.parse(customEventAPIModel.startDateTime),
        LocalDateTime.parse(customEventAPIModel.endDateTime),
        customEventAPIModel.locations.joinToString("\n"),
        customEventAPIModel.allDay,
        false,
        customEventAPIModel.id + "-" + LocalDate.now(),
        EventType.CUSTOM
    )

    /**
     * Same mapping again, with the type fixed to COURSE.
     */
    constructor(courseAPIModel: CourseAPIModel) : this(
        courseAPIModel.id,
        courseAPIModel.description,
        LocalDateTime.parse(courseAPIModel.startDateTime),
        LocalDateTime.parse(courseAPIModel.endDateTime),
        courseAPIModel.locations.joinToString("\n"),
        courseAPIModel.allDay,
        false,
        courseAPIModel.id + "-" + LocalDate.now(),
        EventType.COURSE
    )
}

/**
 * Matches enum names ignoring case, so "course" gives COURSE and an unknown string such as
 * "lecture" gives null.
 */
fun convertStringToEventType(name: String): EventType? {
    return EventType.entries.find { it.name.equals(name, ignoreCase = true) }
}

/**
 * Builds a placeholder covering the first hour of the date. The time-of-day suffix keeps repeated
 * calls for one date distinct. id and listId each call LocalTime.now() separately, so they can
 * differ.
 */
fun createEmptyEvent(date: LocalDate): Event {
    return Event(
        id = "empty-${date}-${LocalTime.now()}",
        title = "",
        startTime = date.atStartOfDay(),
        endTime = date.atStartOfDay().plusHours(1),
        listId = "empty-${date}-${LocalTime.now()}",
        type = EventType.EMPTY,
        location = null,
        isAllDay = false,
        isCanceled = false
    )
}
