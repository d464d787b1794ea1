/*
 * One event registration; type, title and time are all plain strings.
 */
package be.ralroren.vivesnow.network.APIModels

data class StudentRegistrationAPIModel(
    val eventType: String,
    val eventTitle: String,
    val registrationTime: String
)
