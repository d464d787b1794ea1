/*
 * Holds a parking QR code string together with its validity date, kept as text.
 */
package be.ralroren.vivesnow.network.APIModels

data class ParkingQrAPIModel(
    val code: String,
    val validDate: String
)
