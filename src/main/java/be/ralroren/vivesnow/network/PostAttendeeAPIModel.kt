/*
 * Request body with three attendee fields; the secondary constructor copies them from an Attendee.
 */
package be.ralroren.vivesnow.network

import be.ralroren.vivesnow.models.Attendee

data class PostAttendeeAPIModel(
    val kulNumber: String,
    val firstName: String,
    val lastName: String,
) {
    constructor(attendee: Attendee) : this(attendee.kulNumber, attendee.firstName, attendee.lastName)
}
