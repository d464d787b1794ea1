package be.ralroren.vivesnow.ui.screens.menu.colleagues

/**
 * Runs the passed actions, onConfirm and onDismiss
 */
internal class ConfirmThenDismiss(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * Runs the actions [onConfirm] and [onDismiss]
     */
    override fun invoke() {
        // onConfirm always runs first. If it throws, onDismiss is skipped.
        onConfirm()
        onDismiss()
    }
}
