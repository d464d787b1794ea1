/*
 * One filter made of a label, a code and its options.
 */
package be.ralroren.vivesnow.network.APIModels

@Suppress("PROPERTY_WONT_BE_SERIALIZED")
data class FilterAPIModel(
    val label: String,
    val code: String,
    val options: List<OptionsAPIModel>
)
