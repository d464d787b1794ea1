/*
 * Models the three outcomes of loading campus data: a loaded list, a failure, or a load still in
 * progress.
 */
package be.ralroren.vivesnow.ui.screens._TESTapi

import be.ralroren.vivesnow.network.APIModels.CampusAPIModel

interface CampusApiState {
    data class Success(val campussen: List<CampusAPIModel>): CampusApiState
    object Error : CampusApiState
    object Loading : CampusApiState
}
