/*
 * Builds the confirm handler for a date picker dialog by reading the picker's current selection
 * and reporting it to the caller.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirmAction(
    private val datePickerState: DatePickerState,
    private val onDateSelected: (Long) -> Unit,
    private val onDismiss: () -> Unit
): () -> Unit{
    override fun invoke() {
        // With no date selected, nothing happens and the dialog stays open; otherwise the date is
        // passed on first, then the dialog closes.
        datePickerState.selectedDateMillis?.let { selected ->
            onDateSelected(selected)
            onDismiss()
        }
    }
}
