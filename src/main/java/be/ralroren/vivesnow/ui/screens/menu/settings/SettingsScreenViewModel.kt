/*
 * Holds the settings screen's state in one StateFlow and fills it from the stored role and the
 * API, starting a profile load as soon as the ViewModel is created. Each action copies the current
 * SettingsScreenUiState and changes only its own fields, so user details and dialog flags set by
 * other calls are kept. Photo rotation and upload run in viewModelScope, set apiState to Success
 * or Error, and raise a dialog flag on success that only the matching setter lowers again. Logout
 * and restart act on navigation and the process directly instead of going through the state.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import be.ralroren.vivesnow.Login
import be.ralroren.vivesnow.NoInternet
import be.ralroren.vivesnow.models.Me
import be.ralroren.vivesnow.models.MemberPhoto
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.CheckerConnection
import be.ralroren.vivesnow.util.LocalFileManager
import be.ralroren.vivesnow.util.PreferencesManager

import coil3.ImageLoader

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Keeps the given Context and uses it for preferences, string resources, the content resolver, the
 * cache directory and the image loader.
 */
class SettingsScreenViewModel(
    private val context: Context
) : ViewModel() {
    private val _uiState = MutableStateFlow(SettingsScreenUiState())
    /**
     * Read-only view of _uiState; only this class writes new states into it.
     */
    val uiState: StateFlow<SettingsScreenUiState> = _uiState

    init {
        // Runs on construction, so a load is already under way before the screen first collects
        // uiState.
        loadUserInfo()
    }

    /**
     * Reads the saved role once and uses it twice: to set member at once and to build the getMe
     * path by adding an s, so a role of member asks for members.
     */
    fun loadUserInfo() {
        val preference = PreferencesManager()
        val role = preference.getStringFromPreferences(
            context,
            context.getString(be.ralroren.vivesnow.R.string.pref_role)
        )

        // Sets member from the stored role straight away, so it is known before the network call
        // below finishes or fails.
        this.viewModelScope.launch {
            _uiState.update {
                it.copy(
                    member = "member" == role
                )
            }
        }

        this.viewModelScope.launch {
            try {
                val apiResponse = VivesPlusApi.vivesPlusApiService.getMe("$role" + "s")
                // Any failure in the call or in building Me lands in the catch, which changes only
                // apiState and keeps the names and photo already shown.
                val userInfoResp = Me(apiResponse)
                _uiState.update {
                    it.copy(
                        apiState = SettingsAPIState.Success,
                        firstName = userInfoResp.firstName,
                        lastName = userInfoResp.lastName,
                        kulNumber = userInfoResp.kulNumber,
                        photoUrl = userInfoResp.photoUrl,
                        member = "member" == role
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = SettingsAPIState.Error,
                    )
                }
                Log.e("SettingsScreenViewModel", "ERROR FETCHING USER:", e)
            }
        }
    }

    /**
     * Asks the server to rotate the stored photo, then publishes the new URL and raises the
     * restart dialog; on failure only apiState changes.
     */
    fun rotateProfilePicture() {
        this.viewModelScope.launch {
            try {
                val apiResponse = VivesPlusApi.vivesPlusApiService.rotatePhoto()
                val memberPhoto = MemberPhoto(apiResponse)
                // Timestamp makes the URL unique so the rotated image is not served from cache
                val photoUrl = memberPhoto.photoUrl + "?timestamp=${System.currentTimeMillis()}"
                // Clears the memory and disk caches of an ImageLoader built for this context
                // before the new URL reaches the state.
                clearCacheForImage()
                _uiState.update {
                    it.copy(
                        apiState = SettingsAPIState.Success,
                        photoUrl = photoUrl,
                        showRotateRestartDialog = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        apiState = SettingsAPIState.Error,
                    )
                }
                Log.e("SettingsScreenViewModel", "ERROR ROTATING PHOTO:", e)
            }
        }
    }

    /**
     * Each of these setters changes one dialog flag and leaves the rest of the state as it is.
     */
    fun setShowImageDialog(value: Boolean) {
        _uiState.update {
            it.copy(
                showImageDialog = value
            )
        }
    }

    fun setShowRotateRestartDialog(value: Boolean) {
        _uiState.update {
            it.copy(
                showRotateRestartDialog = value
            )
        }
    }

    fun setShowChangeProfilePictureDialog(value: Boolean) {
        _uiState.update {
            it.copy(
                showChangeProfilePictureDialog = value
            )
        }
    }

    /**
     * Uploads the picked image, then fetches the profile again from the members path to read the
     * stored photo URL, unlike loadUserInfo, which uses the saved role. Failures in copying,
     * upload or fetch all end in the same Error state.
     */
    fun changeProfilePicture(newProfilePicture: Uri) {
        this.viewModelScope.launch {
            try {
                val imagePart = createMultipartBodyFromUri(
                    context = context,
                    uri = newProfilePicture
                )

                VivesPlusApi.vivesPlusApiService.postMemberPhoto(imagePart)
                val apiResponse = VivesPlusApi.vivesPlusApiService.getMe("members")
                val userInfoResp = Me(apiResponse)
                _uiState.update {
                    it.copy(
                        apiState = SettingsAPIState.Success,
                        photoUrl = userInfoResp.photoUrl,
                        showChangeProfilePictureDialog = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(apiState = SettingsAPIState.Error)
                }
                Log.e("SettingsScreenViewModel", "ERROR CHANGING PHOTO:", e)
            }
        }
    }

    // Copies the picked image into a temporary cache file and wraps it as a multipart upload part
    private fun createMultipartBodyFromUri(context: Context, uri: Uri): MultipartBody.Part {
        val inputStream = context.contentResolver.openInputStream(uri)
        // The same file name is used on every call, so each upload overwrites the previous
        // temporary copy.
        val file = File(context.cacheDir, "profile_picture_temp.jpg")
        val outputStream = FileOutputStream(file)

        // If the resolver returns null, nothing is copied and the file stays empty, because
        // FileOutputStream truncated it when opened.
        inputStream?.copyTo(outputStream)
        inputStream?.close()
        outputStream.close()

        // The part is always labelled image/jpeg under form field file, whatever format the picked
        // image really has.
        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }

    /**
     * Starts the app's launch activity in a new task, then ends the current process with exit code
     * 0, so the app starts again from scratch.
     */
    fun restartApp(context: Context) {
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        Runtime.getRuntime().exit(0)
    }

    private fun clearCacheForImage() {
        val imageLoader = ImageLoader(context)
        imageLoader.memoryCache?.clear()
        imageLoader.diskCache?.clear()
    }

    /**
     * Clears the local files first, then goes to Login and pops the whole graph so back cannot
     * return to signed-in screens; without a connection it goes to NoInternet and keeps the back
     * stack.
     */
    fun logout(navController: NavController) {
        LocalFileManager(context, "").clearMyFiles()
        val checker = CheckerConnection(context)
        if (checker.hasInternetConnection())
            navController.navigate(Login) { popUpTo(navController.graph.id) { inclusive = true } }
        else navController.navigate(NoInternet)
    }
}
