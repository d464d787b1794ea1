/*
 * Shows the student's registrations from RegistrationsViewModel's uiState, choosing by apiState
 * between a spinner, an error block, an empty text and the list. The view model comes from the
 * default viewModel() call without a factory. Retry goes back through loadRegistrations, so the
 * screen only reads state and asks the view model to load.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.registrations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme

/**
 * The student's attendance registrations: a spinner while loading, the list (or a text when there
 * is none) on success, and an error text with a retry button on failure.
 */
@Composable
fun RegistrationsScreen(
    viewModel: RegistrationsViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // Sets the title once on entry; the constant key stops recompositions from repeating it.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.mijn_registraties))
    }

    // Center alignment places the spinner, the error block and the empty text in the middle. The
    // list fills the whole box, so centring does not move it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorScheme.tintedBackground),
        contentAlignment = Alignment.Center
    ) {
        // Each apiState draws its own content, and registrations is read only in the Success
        // branch.
        when (uiState.apiState) {
            is RegistrationsAPIState.Loading ->
                CircularProgressIndicator(color = colorScheme.primary, strokeWidth = 4.dp)

            is RegistrationsAPIState.Error ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = stringResource(R.string.fout_bij_het_laden_van_registraties),
                        color = colorScheme.onBackground
                    )
                    // Retry calls loadRegistrations again; what the screen shows in the meantime
                    // depends on the apiState the view model sets.
                    Button(
                        onClick = { viewModel.loadRegistrations() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorScheme.primary,
                            contentColor = colorScheme.white
                        ),
                        content = RegistrationsScreenContent.retryButtonContent
                    )
                }

            is RegistrationsAPIState.Success ->
                if (uiState.registrations.isEmpty()) {
                    Text(
                        text = stringResource(R.string.geen_registraties),
                        color = colorScheme.onBackground
                    )
                } else {
                    // The spacing adds up: 16 dp of list padding plus 8 dp of card padding puts
                    // each card 24 dp from the screen edge, and neighbouring cards sit 8 + 8 = 16
                    // dp apart.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp)
                    ) {
                        // The items have no key, so they are tracked by their position in the
                        // list.
                        items(uiState.registrations) { registration ->
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.dp),
                                colors = CardDefaults.cardColors(containerColor = colorScheme.dashboardCard)
                            ) {
                                Column(modifier = Modifier.padding(16.dp)) {
                                    // The title is shown in bold, then the event type and the
                                    // registration time in the label colour, each as the
                                    // registration gives it, with no formatting here.
                                    Text(
                                        text = registration.eventTitle,
                                        color = colorScheme.onBackground,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(text = registration.eventType, color = colorScheme.label)
                                    Text(text = registration.registrationTime, color = colorScheme.label)
                                }
                            }
                        }
                    }
                }
        }
    }
}
