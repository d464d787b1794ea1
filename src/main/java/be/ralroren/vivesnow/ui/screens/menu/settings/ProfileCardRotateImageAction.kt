package be.ralroren.vivesnow.ui.screens.menu.settings

/**
 * Lambda used in ProfileCard that calls [onRotateImage].
 */
internal class ProfileCardRotateImageAction(
    private val onRotateImage: () -> Unit,
) : () -> Unit {
    /**
     * Calls onRotateImage once per invocation, with no checks or state.
     */
    override fun invoke() {
        onRotateImage()
    }
}
