/*
 * Pairs a study's numeric id with its name, copied from the API model.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.StudyAPIModel

data class Study(
    val id: Long,
    val name: String
) {
    constructor(apiModel: StudyAPIModel) : this(
        apiModel.id,
        apiModel.name
    )
}
