/*
 * Records a registration's event type, event title and time, all kept as strings copied unchanged
 * from the API model.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.StudentRegistrationAPIModel

data class StudentRegistration(
    val eventType: String,
    val eventTitle: String,
    val registrationTime: String
) {
    constructor(apiModel: StudentRegistrationAPIModel): this(
        apiModel.eventType,
        apiModel.eventTitle,
        apiModel.registrationTime
    )
}
