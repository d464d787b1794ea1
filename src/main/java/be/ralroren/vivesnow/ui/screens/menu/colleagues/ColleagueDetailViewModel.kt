/*
 * Loads one colleague's profile from the VivesPlus API into a state flow, and writes a name and
 * phone number into the device contacts. Both methods start a coroutine in viewModelScope and
 * return at once. Callers learn the result of a fetch only through uiState, and the result of a
 * contact write not at all. Failures of either are caught and logged. The screen collects uiState,
 * calls getMemberByKulNumber to fill it, and calls addContact with a ContentResolver it supplies.
 */
package be.ralroren.vivesnow.ui.screens.menu.colleagues

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.provider.ContactsContract
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ColleagueDetailViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(ColleagueDetailUiState())
    /**
     * Read-only view of _uiState; only this class changes the state, and always through update.
     */
    val uiState: StateFlow<ColleagueDetailUiState> = _uiState

    // fetches the colleague with this kulNumber
    fun getMemberByKulNumber(kulNumber: String) {
        // Runs on the main dispatcher by default. The state is not set to a loading value first,
        // so the fields of an earlier colleague stay until this reply replaces them.
        viewModelScope.launch {
            try {
                val member = VivesPlusApi.vivesPlusApiService.getMemberByKulNumber(kulNumber)

                // update applies the copy atomically and keeps any fields not named here. The
                // reply's functieOmschrijving becomes description.
                _uiState.update { currentState ->
                    currentState.copy(
                        firstName = member.firstName,
                        lastName = member.lastName,
                        phoneNumber = member.phoneNumber,
                        email = member.email,
                        photoUrl = member.photoUrl,
                        description = member.functieOmschrijving,
                        colleagueApiState = ColleagueApiState.Success
                    )
                }
            } catch (e: Exception) {
                // On failure only the api state changes; fields from an earlier success remain.
                _uiState.update { currentState ->
                    currentState.copy(colleagueApiState = ColleagueApiState.Error)
                }
                Log.e("ColleagueDetailViewModel", "ERROR FETCHING COLLEAGUE:", e)
            }
        }
    }

    // writes a contact with this name and phone number into the contacts provider
    fun addContact(contentResolver: ContentResolver, name: String, phoneNumber: String) {
        // applyBatch blocks on the contacts provider, so the batch runs on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The order matters: both data rows use withValueBackReference to point at the
                // result at index 0, the new raw contact, so they attach to it within one batch. A
                // null account type and name make it a device-local contact.
                val operations = arrayListOf(
                    ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build(),
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                        .build(),
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .build()
                )
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            } catch (e: Exception) {
                // Any failure, such as a missing contacts-write permission surfacing as an
                // exception, is only logged; nothing tells the UI.
                Log.e("ColleagueDetailViewModel", "ERROR ADDING CONTACT:", e)
            }
        }
    }
}
