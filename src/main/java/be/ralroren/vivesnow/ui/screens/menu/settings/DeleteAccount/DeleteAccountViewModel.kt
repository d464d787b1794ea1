/*
 * Asks the remote API to delete the signed-in account and publishes the outcome through a state
 * flow the screen observes. deleteAccount runs the call in viewModelScope. On a successful
 * response, logout wipes local files and navigates away, and then the state becomes Success. A
 * failed status or a thrown exception sets Error.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.DeleteAccount

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import be.ralroren.vivesnow.Login
import be.ralroren.vivesnow.NoInternet
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.CheckerConnection
import be.ralroren.vivesnow.util.LocalFileManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeleteAccountViewModel(private val context: Context) : ViewModel() {

    /**
     * Only this class writes the state; uiState hands out the same flow typed as a read-only
     * StateFlow.
     */
    private val _uiState = MutableStateFlow(DeleteAccountUiState())
    val uiState: StateFlow<DeleteAccountUiState> = _uiState

    fun deleteAccount(navController: NavController) {
        viewModelScope.launch {
            try {
                val response = VivesPlusApi.vivesPlusApiService.deleteAccount()

                // Only a deleted account clears local files and leaves for login; a failed status
                // or a thrown exception leaves both in place.
                if (response.isSuccessful) logout(navController)

                // Success is checked again after logout, so navigation is requested before the
                // state turns Success.
                if (response.isSuccessful) {
                    _uiState.update { it.copy(apiState = DeleteAccountAPIState.Success) }
                } else {
                    _uiState.update { it.copy(apiState = DeleteAccountAPIState.Error) }
                }
            } catch (e: Exception) {
                // Exceptions from the API call and from logout both end here.
                _uiState.update { it.copy(apiState = DeleteAccountAPIState.Error) }
                Log.e("DeleteAccountViewModel", "Error deleting account", e)
            }
        }
    }

    // Clears local data and leaves the app's signed-in area
    private fun logout(navController: NavController) {
        LocalFileManager(context, "").clearMyFiles()

        if(CheckerConnection(context).hasInternetConnection()){
            // Popping up to the graph id inclusively empties the back stack, so Back cannot return
            // to signed-in screens.
            navController.navigate(Login) { popUpTo(navController.graph.id) { inclusive = true } }
        } else {
            navController.navigate(NoInternet)
        }
    }
}
