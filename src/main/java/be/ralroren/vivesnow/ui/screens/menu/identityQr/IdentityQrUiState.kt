/*
 * Holds everything the identity QR screen shows; the defaults mean nothing has loaded yet, with no
 * bitmap and empty strings.
 */
package be.ralroren.vivesnow.ui.screens.menu.identityQr

import android.graphics.Bitmap

data class IdentityQrUiState(

    val identityQrApiState: IdentityQrApiState = IdentityQrApiState.Loading,
    val qrCode: Bitmap? = null,
    val firstName: String = "",
    val lastName: String = "",
    val kulNumber: String = ""
)
