package be.ralroren.vivesnow.ui.screens.menu.settings

/**
 * Click action of the "later" button in RestartOrLaterDialog: only dismisses the dialog.
 */
internal class RestartOrLaterDialogDismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * Never calls a restart. This action only closes the dialog.
     */
    override fun invoke() {
        onDismiss()
    }
}
