package be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner

import be.ralroren.vivesnow.models.Attendee

/**
 * code is the text of the last scanned QR code; attendee is set once it has been registered.
 */
data class QRScannerUiState(
    val code: String = "",
    val hasScanned: Boolean = false,
    val isError: Boolean = false,
    val attendee: Attendee? = null,
    val apiState: QRScannerApiState = QRScannerApiState.Loading
)
