/*
 * Plain data class holding one registration's sequence number, kulNumber, names and timestamp.
 */
package be.ralroren.vivesnow.network.APIModels

data class RegistrationAPIModel(
    val sequenceNumber: Int,
    val kulNumber: String,
    val firstName: String,
    val lastName: String,
    val timestamp: String
)
