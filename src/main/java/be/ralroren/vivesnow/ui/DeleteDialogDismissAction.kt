/*
 * Forwards dismissal of the delete dialog unchanged to the supplied callback.
 */
package be.ralroren.vivesnow.ui

internal class DeleteDialogDismissAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}
