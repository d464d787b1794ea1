/*
 * Holds a campus id and name.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.CampusAPIModel

data class Campus(
    val id: Int,
    val name: String
) {
    /**
     * Copies id and name straight from the API model.
     */
    constructor(apiModel: CampusAPIModel) : this
    (
        id = apiModel.id,
        name = apiModel.name
    )
}
