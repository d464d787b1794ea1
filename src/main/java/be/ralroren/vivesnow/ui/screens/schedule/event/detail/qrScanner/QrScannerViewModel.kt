/*
 * Posts an attendee decoded from a scanned QR code to an event and exposes the outcome as a
 * StateFlow. The screen passes each decoded code to setCode, which resets hasScanned only when the
 * code changes. It then calls postAttendence, which posts at most once per code. A successful post
 * stores the attendee and vibrates briefly, and any failure sets isError.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.models.Attendee
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.network.PostAttendeeAPIModel
import be.ralroren.vivesnow.network.VivesPlusApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QrScannerViewModel(private val context: Context) : ViewModel() {

    private val _uiState = MutableStateFlow(QRScannerUiState())
    val uiState: StateFlow<QRScannerUiState> = _uiState.asStateFlow()

    fun postAttendence(
        eventType: EventType,
        eventId: String
    ){
        viewModelScope.launch {

            try {
                // The attendee is cleared on every call, so a repeated call for an already-posted
                // code also hides the attendee shown before.
                _uiState.update {
                    Log.d("QrScannerViewModel", "scannedUSer op null gezet")
                    it.copy(attendee = null)
                }

                // A code is only posted once until a new code is set
                if (_uiState.value.hasScanned){
                    return@launch
                }

                // hasScanned is set before the network call, with no suspension point after the
                // check, so another launch for the same code returns early while this post runs.
                _uiState.update {
                    it.copy(isError = false, hasScanned = true, apiState = QRScannerApiState.Success )
                }
                val attendee = convertJsonToAttendee( uiState.value.code )
                val postAttendeeModule = PostAttendeeAPIModel(attendee)

                val eventTypeStr = eventType.name.lowercase()

                VivesPlusApi.vivesPlusApiService.registerAttendee(eventTypeStr, eventId, postAttendeeModule)
                Log.d("QrScannerViewModel", "Attendance posted for: ${attendee.firstName}")
                _uiState.update {
                    it.copy(attendee = attendee)
                }
                vibrate()
            }catch ( err: Exception){
                Log.d("QrScannerViewModel", "Error posting attendance: ${err.message}")
                // hasScanned stays true after a failure, so the same code is not retried until
                // setCode gets a different one.
                _uiState.update {
                    it.copy(isError = true, hasScanned = true)
                }
            }

        }
    }

    private fun convertJsonToAttendee( jsonString: String): Attendee{
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter(Attendee::class.java)
        // Malformed JSON makes fromJson throw and a JSON null yields null, and both end in
        // postAttendence's catch block.
        return adapter.fromJson(jsonString) ?: throw Exception("Failed to parse JSON")
    }

    fun setCode(code: String) {
        Log.d("QrScannerViewModel", "setCode called with: $code (uiState=${_uiState.value.code})")
        // Repeated reports of the same code leave hasScanned untouched, so postAttendence does not
        // post that code twice.
        if (_uiState.value.code != code) {
            _uiState.update { it.copy(code = code, hasScanned = false) }
        }
    }

    private fun vibrate() {
        // API 31 and later get the vibrator through VibratorManager. Any running vibration is
        // cancelled before the 300 ms pulse.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorMan = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorMan.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator.cancel()
        vibrator.vibrate(300)
    }


}
