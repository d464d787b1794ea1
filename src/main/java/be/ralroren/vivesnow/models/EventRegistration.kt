/*
 * Copies the total as given, without counting the list, and converts each API registration in
 * order.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.EventRegistrationAPIModel

data class EventRegistration(
    val total: Int,
    val registrations: List<Registration>
) {
    constructor(apiModel: EventRegistrationAPIModel) : this(
        apiModel.total,
        apiModel.registrations.map { Registration(it) }
    )
}
