/*
 * Maps a FilterAPIModel into a Filter with a typed code and wrapped options.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.FilterAPIModel

data class Filter(
    val label: String,
    val code: Code,
    val options: List<Option>
) {
    constructor(apiModel: FilterAPIModel) : this(
        label = apiModel.label,
        code = convertStringToCode(apiModel.code)!!,
        options = apiModel.options.map{ option -> Option(option) }
    )
}
