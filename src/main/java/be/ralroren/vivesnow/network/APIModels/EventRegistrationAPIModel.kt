/*
 * Pairs a total count with registration entries; the total is stored, not computed.
 */
package be.ralroren.vivesnow.network.APIModels

@Suppress("PROPERTY_WONT_BE_SERIALIZED")
class EventRegistrationAPIModel (
    val total: Int,
    val registrations: List<RegistrationAPIModel>
)
