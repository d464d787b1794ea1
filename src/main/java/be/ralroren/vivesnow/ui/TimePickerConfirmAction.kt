/*
 * Forwards a time picker confirmation unchanged to the supplied callback.
 */
package be.ralroren.vivesnow.ui

internal class TimePickerConfirmAction(
    private val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() = onConfirm()
}
