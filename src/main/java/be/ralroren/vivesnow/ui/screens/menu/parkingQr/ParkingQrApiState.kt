/*
 * Three fixed outcomes of the parking QR request: loading, success or error.
 */
package be.ralroren.vivesnow.ui.screens.menu.parkingQr

sealed interface ParkingQrApiState {
    data object Loading : ParkingQrApiState
    data object Success : ParkingQrApiState
    data object Error : ParkingQrApiState
}
