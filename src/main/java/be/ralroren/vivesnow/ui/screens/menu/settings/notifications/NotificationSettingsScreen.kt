/*
 * Shows the notification settings page. uiState from NotificationSettingsViewModel drives the
 * in-app switch, and toggling the switch hands the new value and the context back to the view
 * model. The screen sets the app bar title on entry and offers a button that leaves the app for
 * the system's notification page. The in-app switch and that system setting are separate.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.notifications

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.VivesSwitch
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

/**
 * The in-app switch for push notifications, a note on the system permission and a button that
 * opens the system's notification settings of this app.
 */
@Composable
fun NotificationSettingsScreen(
    viewModel: NotificationSettingsViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            NotificationSettingsViewModel::class.java
        )
    ),
    modifier: Modifier = Modifier
) {
    // Recomposes whenever the view model publishes a new state.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // The constant key runs this once when the screen enters composition, not on every
    // recomposition. getString is used because stringResource can only be called from composable
    // code, not from this coroutine.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.notification_settings_title))
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorScheme.tintedBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // SpaceBetween puts the label at the start of the row and the switch at the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.notification_settings_receive_notifications),
                color = colorScheme.onBackground,
                fontSize = 16.sp
            )
            // The switch is drawn from uiState, so what it shows follows the value the view model
            // holds. The context is handed on with each change.
            VivesSwitch(uiState.inAppNotificationsEnabled) { viewModel.setNotificationsEnabled(context, it) }
        }
        Text(
            text = stringResource(R.string.notification_settings_system_permission_info),
            color = colorScheme.label,
            fontSize = 14.sp
        )
        // The intent names this app's package, so the system opens this app's notification page
        // rather than a general settings list.
        Button(
            onClick = {
                context.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                )
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = colorScheme.primary),
            content = NotificationSettingsScreenContent.openSettingsButtonContent
        )
    }
}
