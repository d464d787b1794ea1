/*
 * Wraps an option's id, name and filter flag, copied from its API model.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.OptionsAPIModel

data class Option(
    val id: Int, val name: String, val filter: Boolean
){
    constructor(apiModel: OptionsAPIModel) : this(apiModel.id, apiModel.name, apiModel.filter)
}
