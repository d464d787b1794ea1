/*
 * Holds an attendee's KUL number plus first and last name.
 */
package be.ralroren.vivesnow.models

data class Attendee(
    val kulNumber: String,
    val firstName: String,
    val lastName: String
)
