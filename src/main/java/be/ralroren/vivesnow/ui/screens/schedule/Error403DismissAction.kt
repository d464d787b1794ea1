/*
 * Closes a dialog by setting the shared Boolean state it watches to false.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.runtime.MutableState

private class Error403DismissAction(private val showDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
