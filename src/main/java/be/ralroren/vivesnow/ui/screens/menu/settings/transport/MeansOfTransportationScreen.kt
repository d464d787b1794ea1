/*
 * Shows a settings screen where the user picks means of transportation and saves the choice. The
 * public screen composable collects the view model's UI state and branches on its API state. It
 * shows a spinner while loading, an error message with connectivity checks on error, and the
 * selection UI on success. The selection UI feeds the state's transportation list and selected ids
 * into a wrapping row of chips. Each chip tap goes back to the view model's toggle method, and the
 * save button passes the back-navigation callback to the view model's save method.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.transport

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.MeansOfTransportation
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * Entry point for the screen. By default the view model comes from GenericViewModelFactory with
 * the current context, so tests or callers can pass their own instance instead.
 */
@Composable
fun MeansOfTransportationScreen(
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    navigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: MeansOfTransportationViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current, MeansOfTransportationViewModel::class.java
        )
    ),
) {
    val state: MeansOfTransportationUiState by viewModel.uiState.collectAsState()
    val scheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current
    val topBarState = LocalAppBarState.current
    // The constant key makes this run once when the screen enters composition, not on every
    // recomposition, so the app bar title is set only once per visit.
    LaunchedEffect(true) {
        topBarState.value = AppBarState(
            title = context.getString(R.string.transport)
        )
    }
    Column {
        when (val apiState = state.apiState) {
            is MeansOfTransportationApiState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(scheme.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = scheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is MeansOfTransportationApiState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The error's string form serves as the effect key and is also forwarded to the
                // server-error screen. The checks below therefore rerun only when that text
                // changes.
                val apiError = apiState.toString()
                LaunchedEffect(apiError) {
                    val checkerConnection = CheckerConnection(context)
                    // Internet is checked before the API. With no network the user goes to the
                    // no-internet screen; otherwise an unreachable API leads to the server screen.
                    // If both checks pass, the user stays on the generic error message.
                    if (!checkerConnection.hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        val apiConnection = CheckerApiConnection(context)
                        if (!apiConnection.hasApiConnection()) {
                            navigateToNoConnectionToServer(apiError)
                        }
                    }
                }
            }

            is MeansOfTransportationApiState.Success -> {
                // The tinted background is added to the caller's modifier only here, so it is not
                // applied in the loading and error branches.
                MeansOfTransportationScreenUI(
                    viewModel,
                    state,
                    navigateBack,
                    modifier.background(scheme.tintedBackground)
                )
            }

            else -> {}
        }
    }
}

@Composable
private fun MeansOfTransportationScreenUI(
    model: MeansOfTransportationViewModel,
    state: MeansOfTransportationUiState,
    navigateBack: () -> Unit,
    modifier: Modifier
) {

    Column(modifier = modifier
        .fillMaxSize()
        .padding(10.dp)) {

        MeansOfTransportationHeader()
        Spacer(modifier = Modifier.height(50.dp))
        MeansOfTransportationSelection(
            fields = state.transportations,
            selectedFields = state.transportationIds,
            onSelectionChange = { model.toggleTransportationSelection(it) }
        )
        // These two weighted spacers take up all leftover height below the chips, which pushes the
        // submit button to the bottom of the column.
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.weight(1f))

        // The back-navigation callback goes into saveSettings, so the view model decides when to
        // navigate after saving. The button stays disabled while the state's flag is false.
        SubmitButton(
            stringResource(R.string.opslaan),
            { model.saveSettings(navigateBack) },
            enabled = state.isSubmitButtonEnabled
        )

    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MeansOfTransportationSelection(
    fields: List<MeansOfTransportation>,
    selectedFields: List<Int>,
    onSelectionChange: (Int) -> Unit
) {
    // FlowRow wraps chips onto a new line when the width runs out, with 12dp gaps both between
    // chips and between lines.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Chips follow the order of the fields list. A chip counts as selected when its id appears
        // anywhere in the selected list, so duplicate ids there change nothing.
        fields.forEach { transportation ->
            val isSelected = selectedFields.contains(transportation.id)

            // Clip comes before background so the fill is rounded. Clickable comes before padding
            // so the tap area includes the padding. Both the background and text colors switch
            // with the selection state.
            Text(
                text = transportation.name,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(
                        if (isSelected) Color(0xFFE53935) else Color(0xFFF5F5F5)
                    )
                    .clickable { onSelectionChange(transportation.id) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Header with a centered prompt, placed 12dp below the top of the column.
 */
@Composable
private fun MeansOfTransportationHeader() {
    val scheme = LocalVivesNowColorScheme.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.select_transport_message),
            color = scheme.onBackground,
            fontSize = 16.sp
        )
    }
}
