/*
 * Study proposal with a Long id, a name and a string status.
 */
package be.ralroren.vivesnow.network.APIModels

data class StudyProposalAPIModel(
    val id: Long,
    val name: String,
    val status: String
)
