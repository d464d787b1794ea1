package be.ralroren.vivesnow.ui.screens.dashboard

import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.network.APIModels.DetailAPIModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Represents the details of an event, either on the dashboard or on the event page.
 *
 * @property date Dashboard: date of event created, Event page: date of event.
 * @property title Dashboard: title of the card, Event page: title of event.
 * @property description Dashboard: description of the card, Event page: short/catchy description of event.
 * @property severity Dashboard: general info of the card, Event page: not used.
 * @property campusName Dashboard: campus name of the card, Event page: not used.
 * @property text Dashboard: clock time of event created, Event page: not used.
 * @property startTime Dashboard: not used, Event page: start time of event.
 * @property endTime Dashboard: not used, Event page: end time of event.
 * @property longDescription Dashboard: not used, Event page: longer description of event.
 * @property roomName Dashboard: not used, Event page: name of the room where the event will take place.
 * @property location Dashboard: not used, Event page: location of the room where the event will take place.
 * @property url Dashboard: not used, Event page: a url for the event.
 * @property id Dashboard: not used, Event page: not used.
 * @property cancelledMessage Dashboard: not used, Event page: not used.
 * @property greeting Dashboard: text used to greet the person to the application, Event page: not used.
 * @property firstName Dashboard: first name of the person, Event page: not used.
 * @property lastName Dashboard: last name of the person, Event page: not used.
 * @property eventType Dashboard: eventType, Event page: eventType.
 * @property groupInfo Dashboard: not used, Event page: group info of the event.
 */
data class Detail(
    val date: String? = null,
    val title: String? = null,
    val description: String? = null,
    val severity: Severity? = null,
    val icon: String? = null,
    val temp: Int? = null,
    val campusName: String? = null,
    val text: String? = null,
    val startTime: LocalTime? = null,
    val endTime: LocalTime? = null,
    val longDescription: String? = null,
    val roomName: String? = null,
    val location: String? = null,

    val id: String? = null,
    val url: String? = null,
    val cancelledMessage: String? = null,

    val greeting: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val eventType: EventType? = null,
    val groupInfo: String? = null,

    var isVertical: Boolean = false,
) {
    /**
     * Builds a Detail from the API model, and any null field stays null. Severity goes through
     * Enum.valueOf, so a name that does not match a constant exactly, case included, throws
     * IllegalArgumentException; an eventType that matches no constant exactly gives null. Times
     * must be two-digit 24-hour "HH:mm": "09:30" parses to 09:30, while "9:30" or "09:30:00"
     * throws DateTimeParseException. None of these failures are caught here, so one bad value
     * fails the whole conversion. id and isVertical keep their
     * defaults (null and false).
     */
    constructor(detail: DetailAPIModel) : this(
        date = detail.date,
        title = detail.title,
        description = detail.description,
        severity = detail.severity?.let { Severity.valueOf(detail.severity) },
        icon = detail.icon,
        temp = detail.temp,
        campusName = detail.campusName,
        text = detail.text,
        startTime = detail.startTime?.let { LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm")) },
        endTime = detail.endTime?.let { LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm")) },
        longDescription = detail.longDescription,
        roomName = detail.roomName,
        location = detail.location,
        url = detail.url,
        cancelledMessage = detail.cancelledMessage,
        greeting = detail.greeting,
        firstName = detail.firstName,
        lastName = detail.lastName,
        eventType = detail.eventType?.let { name -> EventType.entries.find { it.name == name } },
        groupInfo = detail.groupInfo
    )
}
