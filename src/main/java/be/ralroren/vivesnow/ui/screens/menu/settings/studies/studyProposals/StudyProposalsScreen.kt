/*
 * Shows the user's study proposals, switching between a spinner, an error message and the list
 * according to the API state in StudyProposalsViewModel. StudyProposalsScreen collects the state,
 * sets the app bar title, and on error checks internet and server reachability to pick a
 * navigation callback. On success it hands the state and the view-model callbacks to
 * StudyProposalsScreenUI, which draws ListOfStudyProposals and the delete dialog. Declining takes
 * two steps: the card's decline button calls showDialog with an id, and confirming calls
 * declineStudyProposal with no id, so the chosen proposal reaches the view model only through
 * showDialog.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.studyProposals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.StudyProposal
import be.ralroren.vivesnow.ui.DeleteDialog
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.LocalVivesNowTypography
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

@Composable
fun StudyProposalsScreen(
    model: StudyProposalsViewModel = viewModel(),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    modifier: Modifier = Modifier,
    refreshDashboardScreen: () -> Unit
) {
    // Each new uiState value recomposes the screen, which moves it between the three branches
    // below.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current
    // The constant key makes the title assignment run once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.voorgestelde_opleidingen))
    }
    refreshDashboardScreen()

    val apiState = state.apiState

    Column {
        when (apiState) {
            is StudyProposalsAPIState.Loading ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LocalVivesNowColorScheme.current.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = scheme.primary,
                        strokeWidth = 4.dp,
                    )
                }

            is StudyProposalsAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // Distinguish a missing internet connection from an unreachable server
                LaunchedEffect(apiState.toString()) {
                    // The effect is keyed on the error's text, so the checks run again only when a
                    // different error arrives, not on each recomposition of the same error.
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        // If both checks pass, nothing navigates and only the message above shows.
                        if (!CheckerApiConnection(context).hasApiConnection()) {
                            // The error's string form travels with the navigation so the
                            // destination can show what failed.
                            navigateToNoConnectionToServer(apiState.toString())
                        }
                    }
                }
            }

            is StudyProposalsAPIState.Success ->
                StudyProposalsScreenUI(
                    state = state,
                    onAccept = { model.acceptStudyProposal(it) },
                    showDialog = { model.showDialog(it) },
                    deleteStudyProposal = { model.declineStudyProposal() },
                    dismissDialog = { model.dismissDialog() },
                    modifier = modifier
                )
        }
    }

}

@Composable
private fun StudyProposalsScreenUI(
    state: StudyProposalsUiState,
    onAccept: (Long) -> Unit,
    showDialog: (Long) -> Unit,
    deleteStudyProposal: () -> Unit,
    dismissDialog: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, and the tinted background, full size and padding are
    // added after it.
    Column(
        modifier = modifier
            .background(LocalVivesNowColorScheme.current.tintedBackground)
            .fillMaxSize()
            .padding(16.dp),
    ) {
        ListOfStudyProposals(state.studyProposals, onAccept, showDialog)
    }

    // The dialog sits outside the Column, so it overlays the list instead of taking space in it.
    if (state.showDialog) {
        // Confirm declines and then closes the dialog, while dismiss only closes it and leaves the
        // list unchanged.
        DeleteDialog(
            onDismiss = { dismissDialog() },
            onConfirm = { deleteStudyProposal(); dismissDialog() },
            title = stringResource(R.string.verwijdering_voorgestelde_opleiding),
            text = stringResource(R.string.verwijdering_voorgestelde_opleiding_confirm)
        )
    }
}

@Composable
private fun ListOfStudyProposals(
    list: List<StudyProposal>,
    onAcceptStudyProposal: (id: Long) -> Unit,
    onDeclineStudyProposal: (id: Long) -> Unit
) {
    LazyColumn {
        // Items are addressed by position with no stable key, so removing one proposal shifts the
        // cards after it.
        items(list.size) { index ->
            val proposal = list[index]
            StudyProposalCard(proposal, onAcceptStudyProposal, onDeclineStudyProposal)
        }
    }
}

/**
 * Lays out a single proposal as the decline button, the name, and the accept button, from left to
 * right.
 */
@Composable
fun StudyProposalCard(
    proposal: StudyProposal,
    onAcceptStudyProposal: (id: Long) -> Unit,
    onDeclineStudyProposal: (id: Long) -> Unit
) {
    val scheme = LocalVivesNowColorScheme.current
    val typography = LocalVivesNowTypography.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = scheme.dashboardCard
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Only proposal.id is passed, and in this screen the callback opens the confirmation
            // dialog rather than removing the proposal directly.
            IconButton(onClick = { onDeclineStudyProposal(proposal.id) }, content = declineStudyProposalIcon)

            // weight(1f) gives the name all the width left between the two buttons, so a long name
            // wraps instead of pushing the accept button out of the row.
            Text(
                text = proposal.name,
                modifier = Modifier.weight(1f),
                color = scheme.onBackground,
                style = typography.bodyLarge
            )

            // The accept callback receives the id directly, with no confirmation step, unlike
            // decline.
            IconButton(onClick = { onAcceptStudyProposal(proposal.id) }, content = acceptStudyProposalIcon)
        }
    }
}
