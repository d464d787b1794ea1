/*
 * Reduced person record where, unlike MemberAPIModel, photoUrl is never null.
 */
package be.ralroren.vivesnow.network.APIModels

data class MemberPhotoAPIModel(
    val firstName: String,
    val lastName: String,
    val photoUrl: String,
    val kulNumber: String
)
