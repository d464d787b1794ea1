/*
 * Three load states of the attendance scan: loading, failed, succeeded.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner

sealed interface QRScannerApiState {
    data object Loading : QRScannerApiState
    data object Error : QRScannerApiState
    data object Success : QRScannerApiState
}
