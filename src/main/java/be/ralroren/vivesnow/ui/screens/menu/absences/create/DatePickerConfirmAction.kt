/*
 * Packages the date-confirm behavior as a plain function object, so it can be passed wherever a
 * no-argument callback is expected while holding the picker state and both callbacks.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api

// Small named action used to confirm a selected date
@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirmAction(
    private val datePickerState: DatePickerState,
    private val onDateSelected: (Long) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // With no date selected nothing happens, so the dialog stays open.
        if (datePickerState.selectedDateMillis != null) {
            onDateSelected(datePickerState.selectedDateMillis!!)
            onDismiss()
        }
    }
}
