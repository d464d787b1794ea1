/*
 * Immutable person record matching MeAPIModel's first seven fields, with photo, phone and
 * description nullable.
 */
package be.ralroren.vivesnow.network.APIModels

data class MemberAPIModel(
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val kulNumber: String,
    val phoneNumber: String?,
    val functieOmschrijving: String?,
    val email: String
)
