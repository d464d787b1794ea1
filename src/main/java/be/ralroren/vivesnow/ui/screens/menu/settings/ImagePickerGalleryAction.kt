package be.ralroren.vivesnow.ui.screens.menu.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Click action of the gallery button in ImagePickerDialog: opens the image picker.
 */
internal class ImagePickerGalleryAction(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    /**
     * The MIME filter limits the picker to images. The result Uri is nullable.
     */
    override fun invoke() {
        imagePickerLauncher.launch("image/*")
    }
}
