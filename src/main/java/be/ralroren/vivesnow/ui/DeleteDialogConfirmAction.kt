/*
 * Forwards a delete dialog confirmation unchanged to the supplied callback.
 */
package be.ralroren.vivesnow.ui

internal class DeleteDialogConfirmAction(
    private val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() = onConfirm()
}
