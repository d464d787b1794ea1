/*
 * Fetches the parking code once when the view model is created and turns it into a QR bitmap. The
 * result goes out through one state flow, which moves from Loading to Success or Error.
 */
package be.ralroren.vivesnow.ui.screens.menu.parkingQr

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.qr_code.QRCodeGenerator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ParkingQrViewModel(
    private val context: Context
) : ViewModel() {

    /**
     * Only this class writes to the flow; screens read the read-only view below.
     */
    private val _uiState = MutableStateFlow(ParkingQrUiState())
    val uiState: StateFlow<ParkingQrUiState> = _uiState.asStateFlow()

    init {
        // Loading starts on creation, so the screen need not call anything first.
        loadQrCode()
    }

    private fun loadQrCode() {
        viewModelScope.launch {
            try {
                val model = VivesPlusApi.vivesPlusApiService.getParkingQr()
                val bitmap = QRCodeGenerator.generateQRCodeBitmap(model.code)
                // Success, bitmap, code and date are written in one update, so observers never see
                // them half-set.
                _uiState.update { currentstate ->
                    currentstate.copy(
                        parkingQrApiState = ParkingQrApiState.Success,
                        qrCode = bitmap,
                        code = model.code,
                        validDate = model.validDate
                    )
                }
            } catch (e: Exception) {
                // Any exception from the fetch or the bitmap step ends here, and the fields not
                // named here keep their values.
                _uiState.update { currentstate ->
                    currentstate.copy(
                        parkingQrApiState = ParkingQrApiState.Error
                    )
                }
            }
        }
    }
}
