/*
 * Holds a proposal's id, name and status from its API model; as a plain class, equality compares
 * references.
 */
package be.ralroren.vivesnow.models

import be.ralroren.vivesnow.network.APIModels.StudyProposalAPIModel

class StudyProposal(
    val id: Long,
    val name: String,
    val status: String
) {
    constructor(apiModel: StudyProposalAPIModel) : this(
        apiModel.id,
        apiModel.name,
        apiModel.status
    )
}
