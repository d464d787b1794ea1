/*
 * Shows a loading spinner, the student job toggle form or an error message, depending on the API
 * state held by StudentJobViewModel, and sets the app bar title once on entry. StudentJobScreen
 * collects the model's state and gives the stateless StudentJobScreenUI the current choice, the
 * model's setter and a save callback. Saving passes navigateBack to saveJobstudentChoice, so the
 * model decides when to leave the screen. On error, connectivity checks choose between a
 * no-internet screen, a no-server screen or staying on the message.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studentJob

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.VivesSwitch
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * Screen for toggling the student job receiver preference.
 */
@Composable
fun StudentJobScreen(
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    navigateBack: () -> Unit,
    model: StudentJobViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            StudentJobViewModel::class.java,
        ),
    ),
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes the screen whenever the model's state flow emits, so the when
    // below always branches on the latest apiState.
    val uiState by model.uiState.collectAsState()

    val context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // The constant key true makes this run once per entry into composition, not on every
    // recomposition, so the title is set a single time.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(
            context.getString(R.string.jobstudent),
        )
    }

    Column {
        when (val apiState = uiState.apiState) {
            is StudentJobAPIState.Loading -> {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(colorScheme.tintedBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        color = colorScheme.primary,
                        strokeWidth = 4.dp,
                    )
                }
            }

            is StudentJobAPIState.Success -> {
                // Switch changes go straight to model::setJobstudent and only alter the held
                // state; nothing is saved until the submit button triggers saveJobstudentChoice.
                StudentJobScreenUI(
                    uiState,
                    model::setJobstudent,
                    { model.saveJobstudentChoice(navigateBack) },
                    modifier
                        .background(colorScheme.tintedBackground),
                )
            }

            is StudentJobAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // Keyed on the error's string form, the checks run again only when that text
                // changes; recompositions with an equal error do not relaunch them.
                LaunchedEffect(apiState.toString()) {
                    val hasInternetConnection =
                        CheckerConnection(context).hasInternetConnection()
                    // The internet check comes first, and the early return skips the API check, so
                    // at most one navigation happens for a given error.
                    if (!hasInternetConnection) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }
                    val hasApiConnection =
                        CheckerApiConnection(context).hasApiConnection()
                    // If both checks pass, no navigation happens and only the message above shows.
                    if (!hasApiConnection) {
                        // The error's string form is handed to the no-server screen as its
                        // argument.
                        navigateToNoConnectionToServer(apiState.toString())
                    }
                }
            }
        }
    }
}

/**
 * Stateless UI for the student job choice screen.
 */
@Composable
private fun StudentJobScreenUI(
    uiState: StudentJobUiState,
    setJobstudent: (Boolean) -> Unit,
    saveSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is read separately because this composable can be called without the caller's scheme
    // values.
    val colorScheme = LocalVivesNowColorScheme.current

    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(2f))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.ontvang_jobstudent_vacatures) + ":",
                color = colorScheme.onBackground,
                fontSize = 15.sp,
            )
            // The switch shows uiState.jobstudent and reports each toggle through setJobstudent,
            // so its position changes only after the model's state updates.
            VivesSwitch(
                uiState.jobstudent,
                setJobstudent,
            )
        }

        Text(
            text = stringResource(R.string.studentjob_message),
            color = colorScheme.label,
        )
        Spacer(Modifier.weight(2f))
        // The button only calls the saveSettings callback; the save and any navigation that
        // follows happen in the screen's lambda and the model.
        SubmitButton(stringResource(R.string.opslaan), saveSettings)
    }
}
