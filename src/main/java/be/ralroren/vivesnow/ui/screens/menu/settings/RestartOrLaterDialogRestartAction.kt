package be.ralroren.vivesnow.ui.screens.menu.settings

import android.content.Context

/**
 * Click action of the restart button in RestartOrLaterDialog:
 * dismisses the dialog, then restarts the app.
 */
internal class RestartOrLaterDialogRestartAction(
    private val onDismiss: () -> Unit,
    private val restartApp: (Context) -> Unit,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Dismiss runs first, so the dialog is closed before restartApp is called.
        onDismiss()
        restartApp(context)
    }
}
