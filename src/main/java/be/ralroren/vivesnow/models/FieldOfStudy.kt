/*
 * A field of study, built by copying the id and name from its API model.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel

data class FieldOfStudy(
    val id: Int,
    val name: String
) {
    constructor(apiModel: FieldOfStudyAPIModel) : this(
        apiModel.id,
        apiModel.name
    )
}
