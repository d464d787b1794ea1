package be.ralroren.vivesnow.ui.screens.menu.settings

/**
 * Lambda used in ProfileCard.
 *
 * Forwards the Boolean argument via the captured [showImageDialog] lambda.
 */
internal class ProfileCardShowImageDialog(
    private val showImageDialog: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    /**
     * Passes show through unchanged. This wrapper adds no logic of its own.
     */
    override fun invoke(show: Boolean) {
        showImageDialog(show)
    }
}
