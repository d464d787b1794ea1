package be.ralroren.vivesnow.ui.screens.login

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.CheckerConnection
import be.ralroren.vivesnow.util.PreferencesManager
import be.ralroren.vivesnow.util.saveApiData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginViewModel(private val context: Context) : ViewModel() {
    private val _uistate = MutableStateFlow(LoginUIState())
    val uiState: StateFlow<LoginUIState> = _uistate

    fun getEndpointUrl(): String {
        // Get the JWT stored in preferences
        val storedJwt =
            PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_jwt))
        // - If a JWT is already stored, call "/signout?mobile=android" so the session is signed out first.
        // - If no JWT exists, call "/mobile/login" to display the standard flow.
        return if (storedJwt.isNullOrBlank()) {
            "mobile/login"
        } else {
            "signout?mobile=android"
        }
    }

    fun hasInternetConnection(): Boolean {
        return CheckerConnection(context).hasInternetConnection()
    }

    /**
     * Handles the login process and checks if this is the user's first login.
     * It waits for the JWT to be stored and then checks if they have a campus.
     */
    fun handleLogin() {
        viewModelScope.launch {
            val startTime = System.currentTimeMillis()
            val timeoutMs = 10000L // 10 seconds
            
            // Wait for JWT to be stored with timeout
            while ((PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_jwt_without_bearer)) ?: "").isEmpty()) {
                if (System.currentTimeMillis() - startTime > timeoutMs) {
                    break // Timeout reached, proceed anyway
                }
                delay(500)
                Log.d("Waiting for JWT", "Waiting for JWT")
            }
            saveApiData(context)

            // Check if this is first login and update state
            if (isFirstLogin()) {
                _uistate.value = _uistate.value.copy(isFirstLogin = true, loginFlowCompleted = true)
            } else {
                // Mark the campus as selected
                PreferencesManager().writeBoolToPreferences(context, context.getString(R.string.pref_isCampusSelected), true)
                _uistate.value = _uistate.value.copy(isFirstLogin = false, loginFlowCompleted = true)
            }
        }
    }

    /**
     * Looks up the current user's profile and role record.
     * The user is considered new when no campus is linked to them.
     */
    private suspend fun isFirstLogin(): Boolean {
        return try {
            // Endpoint path is the user's role followed by "s"
            val path = "${VivesPlusApi.vivesPlusApiService.getProfile().role}s"
            val roleRecord = VivesPlusApi.vivesPlusApiService.getMe(path)
            // If they have any campusses, they are a returning user
            Me(roleRecord).campusses.isEmpty()
        } catch (e: Exception) {
            Log.e("LoginViewModel", "Error checking if first login", e)
            // On error, assume it's not first login
            false
        }
    }
}
