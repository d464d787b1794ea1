/*
 * Loads the identity QR once, when the view model is created, inside a coroutine tied to the view
 * model's lifetime. It fetches the who-am-i data from the server, turns it into a QR bitmap, and
 * reads the stored first name, last name and number from preferences. Results go into one private
 * state flow that is exposed read-only. Any exception along the way sets the state to Error;
 * otherwise all values are set together with Success.
 */
package be.ralroren.vivesnow.ui.screens.menu.identityQr

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.util.PreferencesManager
import be.ralroren.vivesnow.util.qr_code.QRCodeGenerator
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class IdentityQrViewModel (
    private val context : Context
) : ViewModel() {

    /**
     * Starts in Loading with no bitmap, so the UI stays in Loading until the launched coroutine
     * ends.
     */
    private val _uiState = MutableStateFlow(IdentityQrUiState())
    val uiState: StateFlow<IdentityQrUiState> = _uiState.asStateFlow()

    init {
        loadQrCode()
    }

    private fun loadQrCode() {
        viewModelScope.launch {
            try {
                val whoAmIServer = VivesPlusApi.vivesPlusApiService.getWhoAmI()
                // The QR code encodes the server's who-am-i response as JSON
                val jsonString = Moshi.Builder().build().adapter(Map::class.java).toJson(whoAmIServer)
                val qrCode = QRCodeGenerator.generateQRCodeBitmap(jsonString)

                // A null preference makes the !! throw, and the catch below turns that into Error,
                // so the QR code is dropped as well.
                val firstName = PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_first_name))!!
                val lastName = PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_last_name))!!
                val kulNumber = PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_kul_number))!!

                // One update sets every field and Success at once, so observers never see a bitmap
                // without the names.
                _uiState.update { it.copy(qrCode = qrCode, firstName = firstName, lastName = lastName, kulNumber = kulNumber, identityQrApiState = IdentityQrApiState.Success) }

            } catch (e: Exception) {
                // The copy keeps the other fields, which are still their defaults because only
                // init calls this method.
                _uiState.update { it.copy(identityQrApiState = IdentityQrApiState.Error) }
            }
        }
    }

}
