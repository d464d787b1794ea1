/*
 * Represents one registration entry with its sequence number, member identity and timestamp, kept
 * as the raw string from the API model.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.RegistrationAPIModel

data class Registration(
    val sequenceNumber: Int,
    val kulNumber: String,
    val firstName: String,
    val lastName: String,
    val timestamp: String
) {
    constructor(apiModel: RegistrationAPIModel) : this(
        apiModel.sequenceNumber,
        apiModel.kulNumber,
        apiModel.firstName,
        apiModel.lastName,
        apiModel.timestamp
    )
}
