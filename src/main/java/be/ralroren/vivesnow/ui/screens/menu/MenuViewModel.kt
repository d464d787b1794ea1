package be.ralroren.vivesnow.ui.screens.menu

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import be.ralroren.vivesnow.Login
import be.ralroren.vivesnow.NoInternet
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.util.CheckerConnection
import be.ralroren.vivesnow.util.LocalFileManager
import be.ralroren.vivesnow.util.PreferencesManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Settings load on construction, so the first collected state is the default MenuUiState until the
 * coroutine updates it.
 */
class MenuViewModel(private val context: Context) : ViewModel() {

    private val _uiState = MutableStateFlow(MenuUiState())
    val uiState: StateFlow<MenuUiState> = _uiState

    init {
        loadSettings()
    }

    fun loadSettings() {
        viewModelScope.launch {
            try {
                val prefsManager = PreferencesManager()
                // A missing role throws here and ends up in the error state
                val role = prefsManager.getStringFromPreferences(context, context.getString(R.string.pref_role))!!
                // Only the exact string "member" sets member; any other non-null role still
                // counts as Success.
                _uiState.update { it.copy(
                    member = role == "member",
                    apiState = MenuApiState.Success
                ) }
            } catch (e: Exception) {
                // On failure, member keeps its previous value and only the menu content switches
                // to Error.
                _uiState.update { it.copy(apiState = MenuApiState.Error) }
                Log.e("MenuViewModel", "Error while initializing: ", e)
            }
        }
    }

    fun logout(navController: NavController) {
        val fileManager = LocalFileManager(context, "")
        // Local files are cleared before navigating, whether or not a connection exists.
        fileManager.clearMyFiles()
        // Connectivity is checked once, at logout, to pick Login or NoInternet.
        if (CheckerConnection(context).hasInternetConnection()) navController.navigate(Login)
        else navController.navigate(NoInternet)
    }
}
