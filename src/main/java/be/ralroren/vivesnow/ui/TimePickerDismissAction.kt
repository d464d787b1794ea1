/*
 * Forwards dismissal of a time picker unchanged to the supplied callback.
 */
package be.ralroren.vivesnow.ui

internal class TimePickerDismissAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}
