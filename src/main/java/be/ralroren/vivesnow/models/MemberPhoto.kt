/*
 * Maps a member photo API model into a data class; unlike Member, the photo URL here cannot be
 * null.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.MemberPhotoAPIModel

data class MemberPhoto(
    val firstName: String,
    val lastName: String,
    val photoUrl: String,
    val kulNumber: String
) {
    constructor(apiModel: MemberPhotoAPIModel) : this(
        apiModel.firstName,
        apiModel.lastName,
        apiModel.photoUrl,
        apiModel.kulNumber
    )
}
