/*
 * Shows a search screen for studies, driven by a SearchStudiesViewModel whose uiState flow decides
 * what is drawn. The top-level composable picks a spinner, an error path or the search UI from
 * apiState. On error it shows a message, then checks the device's internet and then API
 * reachability, and navigates away at the first check that fails. On success it passes the state
 * and model callbacks to the search UI. The search UI draws a search bar and then either an
 * empty-result message or a lazy list of study cards, whose add buttons send the study id back to
 * model.addStudy.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Study
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SearchBarWithActionButton
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.LocalVivesNowTypography
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * The model defaults to viewModel(), which returns the instance held by the nearest
 * ViewModelStoreOwner, so recompositions reuse the same model and its state.
 */
@Composable
fun SearchStudiesScreen(
    model: SearchStudiesViewModel = viewModel(),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    modifier: Modifier = Modifier,
){

    // collectAsState makes this composable recompose each time the model emits a new uiState,
    // which re-runs the when below.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    val themeColors = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // Reads the title from resources through the context captured above, so it follows the current
    // locale.
    fun setAppbar() {
        appBarState.value = AppBarState(title = context.getString(R.string.zoek_opleidingen))
    }

    // The key true never changes, so the title is set once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(true) { setAppbar() }

    // Any apiState other than Loading, Error and Success falls into the empty else branch and
    // leaves this column blank.
    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Handle different API states
        when (val state =
            uiState.apiState) {
            is SearchStudiesAPIState.Loading -> {
                // Display a loading indicator
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(themeColors.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // While loading, the spinner is centred over a full-size tinted background, so
                    // the search bar is hidden until data arrives.
                    CircularProgressIndicator(color = themeColors.primary,
                        strokeWidth = 4.dp)
                }
            }

            is SearchStudiesAPIState.Error -> {
                // The generic message is drawn first, so it stays visible if neither check below
                // leads to navigation.
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))

                // Handle the error state
                val errorMessage = state.toString()

                // checks if there is internet and api access
                LaunchedEffect(errorMessage) {
                    // The effect is keyed on the error's text, so the checks run once per distinct
                    // text, and a new error with the same toString does not run them again.
                    // Without internet the no-internet route wins. The server route is taken only
                    // when internet exists but the API check fails. If both checks pass, the
                    // screen stays on the error message.
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        // Check for API access
                        if (!CheckerApiConnection(context).hasApiConnection()) {
                            // The error text is passed on as a plain String built by toString on
                            // the state.
                            navigateToNoConnectionToServer(errorMessage)
                        }
                    }
                }
            }

            is SearchStudiesAPIState.Success -> SearchStudiesScreenUI(
                state = uiState,
                modifier = modifier,
                onQueryChange = { model.setSearchQuery(it) },
                onSearchEnable = { model.isSearchEnabled() },
                onSearchClicked = { model.getStudies() },
                onAddStudy = { id -> model.addStudy(id) })

            else -> {}
        }
    }
}
/**
 * Holds no state of its own: the query, search enabling, searching and adding all go through the
 * callbacks, so the model stays the single owner of the data.
 */
@Composable
private fun SearchStudiesScreenUI(
    state: SearchStudiesUiState,
    modifier: Modifier = Modifier,
    onQueryChange: (String) -> Unit,
    onSearchEnable: () -> Boolean,
    onSearchClicked: () -> Unit,
    onAddStudy: (Long) -> Unit
){

    val themeColors = LocalVivesNowColorScheme.current

    Column(
        modifier = modifier
            .background(themeColors.tintedBackground)
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Search Bar
        SearchBarWithActionButton(
            query = state.searchQuery ?: "",
            onQueryChange = { onQueryChange(it) },
            onActionButtonClicked = onSearchClicked,
            onSearchEnable = onSearchEnable,
            placeholder = stringResource(R.string.zoek_een_opleiding)
        )

        // The empty message needs both flags. Before any search, searched is false, so an empty
        // studies list renders as an empty LazyColumn under the bar rather than as "no results".
        if (state.searched && state.studies.isEmpty()) {
            // No studies found
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.geen_opleidingen_gevonden_gevonden),
                    color = themeColors.onBackground,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            //List of Studies
            ListOfStudies(state.studies, onAddStudy = { onAddStudy(it) })
        }
    }

}

@Composable
private fun ListOfStudies(
    list: List<Study>, onAddStudy: (Long) -> Unit
) {
    val themeColors = LocalVivesNowColorScheme.current

    LazyColumn {
        // Items are addressed by position, so each slot reads list[index]. With three studies,
        // indexes 0 to 2 each produce one card.
        items(list.size) { index ->
            val study = list[index]
            StudyCard(study = study, onAddStudy = onAddStudy)
        }
    }
}

@Composable
private fun StudyCard(study: Study, onAddStudy: (Long) -> Unit) {
    val themeColors = LocalVivesNowColorScheme.current
    val fontStyles = LocalVivesNowTypography.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        colors = CardDefaults.cardColors(containerColor = themeColors.dashboardCard),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the name all the width left over after the button, so long names
            // wrap instead of pushing the add button off the row.
            Text(
                text = study.name,
                modifier = Modifier.weight(1f),
                color = themeColors.onBackground,
                style = fontStyles.bodyLarge
            )

            // Add Icon at the end
            IconButton(
                onClick = { onAddStudy(study.id) },
                content = addStudyIcon
            )
        }
    }
}
