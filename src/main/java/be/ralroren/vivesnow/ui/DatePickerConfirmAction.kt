/*
 * Reports the date picker's selected date in milliseconds, then dismisses the dialog.
 */
package be.ralroren.vivesnow.ui

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirmAction(
    private val state: DatePickerState,
    private val onDateSelected: (Long) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // With no date selected nothing happens, so the dialog stays open.
        state.selectedDateMillis?.let {
            onDateSelected(it)
            onDismiss()
        }
    }
}
