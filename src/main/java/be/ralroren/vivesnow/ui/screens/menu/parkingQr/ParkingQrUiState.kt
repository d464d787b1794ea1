/*
 * Screen state that starts as Loading, with no bitmap and empty code and date text.
 */
package be.ralroren.vivesnow.ui.screens.menu.parkingQr

import android.graphics.Bitmap

data class ParkingQrUiState(
    val parkingQrApiState: ParkingQrApiState = ParkingQrApiState.Loading,
    val qrCode: Bitmap? = null,
    val code: String = "",
    val validDate: String=""
)
