package be.ralroren.vivesnow.ui.screens.menu.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

/**
 * Click action of the camera button in ImagePickerDialog: takes a picture into
 * [fileUri] when the camera permission is granted, otherwise requests it.
 */
internal class ImagePickerCameraAction(
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val fileUri: Uri,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The camera is launched only when CAMERA is already granted. Otherwise this click only
        // requests the permission and takes no picture.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            cameraLauncher.launch(fileUri)
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
}
