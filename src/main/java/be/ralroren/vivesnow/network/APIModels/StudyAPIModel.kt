/*
 * Pairs a study's Long id with its name; neither may be null.
 */
package be.ralroren.vivesnow.network.APIModels

data class StudyAPIModel(
    val id: Long,
    val name: String
)
