/*
 * Shows the studies a user currently follows, driven by a CurrentStudiesViewModel whose uiState is
 * collected as Compose state. The entry composable sets the app bar title, then draws one of three
 * things depending on the API state: a spinner, an error path that checks internet and server
 * reachability to decide where to navigate, or the study list. On success, a header links to study
 * search and study proposals. The list receives the model's showDialog as its delete callback, and
 * the confirm dialog then calls deleteStudy followed by dismissDialog. All navigation is left to
 * callbacks supplied by the caller.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Study
import be.ralroren.vivesnow.ui.DeleteDialog
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.LocalVivesNowTypography
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

@Composable
fun CurrentStudiesScreen(
    model: CurrentStudiesViewModel = viewModel(),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (apiState: String) -> Unit,
    navigateToStudyProposals: () -> Unit,
    navigateToSearchStudies: () -> Unit,
    modifier: Modifier = Modifier
) {

    // Each new uiState value recomposes the screen, so the branch below always follows the latest
    // API state.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current
    // Keyed on a constant, so the title is set once when the screen enters composition and not on
    // every recomposition. The context resolves the string because stringResource is composable
    // and cannot be called inside the effect's coroutine.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(
            title = context.getString(R.string.opleidingen),
        )
    }
    Column {
        // Binding apiState lets the Error branch pass that exact value on. Any state other than
        // the three matched draws nothing in the column.
        when (val apiState = state.apiState) {
            is CurrentStudiesAPIState.Loading -> {
                // Fills the whole screen so the spinner sits centered on the tinted background
                // while data loads.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LocalVivesNowColorScheme.current.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = scheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is CurrentStudiesAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // Keyed on the error's string form, so the checks run again only when a different
                // error arrives. Internet is checked before the API, and only when the device is
                // online is the server probed. If both checks pass, nothing navigates and only the
                // message above shows.
                LaunchedEffect(apiState.toString()) {
                    val checkerConnection = CheckerConnection(context)
                    if (!checkerConnection.hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        val checkerApiConnection = CheckerApiConnection(context)
                        if (!checkerApiConnection.hasApiConnection()) {
                            navigateToNoConnectionToServer(apiState.toString())
                        }
                    }
                }
            }

            is CurrentStudiesAPIState.Success -> {
                // The model's methods go in as references, so the UI functions below keep no state
                // of their own and every change comes back through uiState.
                CurrentStudiesScreenUI(
                    state,
                    navigateToStudyProposals,
                    navigateToSearchStudies,
                    showDialog = model::showDialog,
                    dismissDialog = model::dismissDialog,
                    deleteStudy = model::deleteStudy,
                    modifier = modifier.background(scheme.tintedBackground)
                )
            }
            else -> {}
        }
    }
}


/**
 * UI function for the CurrentStudiesScreen
 * @param state the state of the CurrentStudiesScreen
 * @param dismissDialog function to dismiss the dialog
 * @param deleteStudy function to delete a study
 * @param navigateToStudyProposals function to navigate to the StudyProposalsScreen
 * @param showDialog function to show the dialog
 * @param modifier the modifier for the CurrentStudiesScreen
 */
@Composable
private fun CurrentStudiesScreenUI(
    state: CurrentStudiesUiState,
    navigateToStudyProposals: () -> Unit,
    navigateToSearchStudies: () -> Unit,
    showDialog: (Long) -> Unit,
    dismissDialog: () -> Unit,
    deleteStudy: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier already carries the background and comes before the 16 dp padding, so
    // the tint covers the padded border as well as the content.
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Header(navigateToStudyProposals, navigateToSearchStudies)
        // The list gets showDialog as its delete callback, so pressing delete on a row only opens
        // the confirmation with that study's id; nothing is removed yet.
        ListOfStudies(state.studies, showDialog)

        if (state.showDialog) {
            // deleteStudy takes no id, so the only id this screen hands over for the removal is
            // the one passed earlier to showDialog. On confirm, the dialog closes right after the
            // delete call; on dismiss, it simply closes.
            DeleteDialog(
                onDismiss = { dismissDialog() },
                onConfirm = {
                    deleteStudy()
                    dismissDialog()
                },
                title = stringResource(R.string.verwijdering_van_opleiding),
                text = stringResource(R.string.verwijdering_van_opleiding_confirm)
            )
        }
    }
}

/**
 * Show a list of studies
 * @param list the list of studies
 * @param onDeleteStudy function called when the delete button of a study is clicked
 */
@Composable
private fun ListOfStudies(list: List<Study>, onDeleteStudy: (Long) -> Unit) {
    LazyColumn {
        // items is given a count rather than the elements, so StudyListItem receives the whole
        // list plus the index and must pick its own entry; an empty list draws no rows.
        items(list.size) { index ->
            StudyListItem(list, index, onDeleteStudy)
        }
    }
}


/**
 * Draws one study as a card holding its name and a delete button. The button's click handler is
 * built by StudyDeleteClick from the callback and this study, and the icon comes from
 * DeleteStudyIcon with the current color scheme.
 */
@Composable
internal fun StudyCard(study: Study, onDeleteStudy: (Long) -> Unit) {
    val scheme = LocalVivesNowColorScheme.current
    val typography = LocalVivesNowTypography.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        colors = CardDefaults.cardColors(containerColor = scheme.dashboardCard),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // A weight of 1f gives the name all the width the button leaves, so long names wrap
            // instead of pushing the button off the card.
            Text(
                text = study.name,
                modifier = Modifier.weight(1f),
                color = scheme.onBackground,
                style = typography.bodyLarge
            )
            IconButton(
                onClick = StudyDeleteClick(onDeleteStudy, study)
            ) {
                DeleteStudyIcon(scheme)
            }
        }
    }
}


/**
 * Lays out a single row with two clickable links pushed to opposite edges by SpaceBetween: study
 * search on the left and study proposals on the right.
 */
@Composable
private fun Header(
    navigateToStudyProposals: () -> Unit,
    navigateToSearchStudies: () -> Unit,
    modifier: Modifier = Modifier
) {
    val scheme = LocalVivesNowColorScheme.current
    val typography = LocalVivesNowTypography.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 8.dp,
                vertical = 4.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The whole icon-and-label group is clickable, not just the icon, and opens the study
        // search.
        Row(
            modifier = modifier
                .clickable(onClick = navigateToSearchStudies),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search studies",
                modifier = Modifier.size(24.dp),
                tint = scheme.primary
            )
            Text(
                text = stringResource(R.string.opleidingen),
                color = scheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = typography.bodyLarge
            )
        }
        // Opens the study proposals screen through the same kind of clickable group; the icon is
        // the add sign, and the label is the proposals string.
        Row(
            modifier = modifier
                .clickable(onClick = navigateToStudyProposals),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "Manage study proposals",
                modifier = Modifier.size(24.dp),
                tint = scheme.primary
            )
            Text(
                text = stringResource(R.string.voorgestelde_opleidingen),
                color = scheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = typography.bodyLarge
            )
        }

    }
}
