/*
 * Forwards dismissal of a message dialog unchanged to the supplied callback.
 */
package be.ralroren.vivesnow.ui

internal class MessageDialogDismissAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}
