package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$RegistrationsScreenKt` {
    /**
     * Refers to the shared retry label instead of building a new lambda.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = ComposableSingletonsRegistrationsScreenLambda1.INSTANCE
}
