/*
 * Holds a member's name, optional photo link, KUL number and optional phone number, built from
 * either of two network API models.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.MeAPIModel
import be.ralroren.vivesnow.network.APIModels.MemberAPIModel

data class Member(
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val kulNumber: String,
    val phoneNumber: String?
) {
    /**
     * Copies the five fields by position, so their order must match the primary constructor.
     */
    constructor(apiModel: MemberAPIModel) : this(
        apiModel.firstName,
        apiModel.lastName,
        apiModel.photoUrl,
        apiModel.kulNumber,
        apiModel.phoneNumber,
    )

    constructor(apiModel: MeAPIModel) : this(
        apiModel.firstName,
        apiModel.lastName,
        apiModel.photoUrl,
        apiModel.kulNumber,
        apiModel.phoneNumber,
    )
}
