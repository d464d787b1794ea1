package be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner

/**
 * Declares no members and holds no state.
 */
class QrScannerViewModelExternalSyntheticApiModelOutline0 {
}
