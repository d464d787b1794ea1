/*
 * Renders the screen for picking colleagues for a custom event, driven by the uiState of
 * CreateEditCustomEventViewModel. AddColleaguesScreen sets the app bar title and then switches on
 * the API state: a spinner while loading, an error message with connectivity checks that may
 * navigate away, or the editor once loading succeeds. The editor pairs a field-of-study dropdown
 * and a name search bar with one of two lists. An empty query shows the current selection, and any
 * other query shows the search results with add and remove toggles. Every change goes to the view
 * model through callbacks, and the screen redraws from the state it emits.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.FieldOfStudy
import be.ralroren.vivesnow.models.Member
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SearchBar
import be.ralroren.vivesnow.ui.VivesDropdown
import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventAPIState
import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventUiState
import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventViewModel
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.LocalVivesNowTypography
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * The view model defaults to one built by GenericViewModelFactory with the current context, so a
 * caller can pass a shared instance instead. Navigation is left to the caller through the lambdas,
 * and onNoRefresh is invoked on every composition of this screen.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun AddColleaguesScreen(
    viewModel: CreateEditCustomEventViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            CreateEditCustomEventViewModel::class.java
        )
    ),
    onNoRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
) {
    // collectAsState turns the view model's flow into Compose state, so each new uiState
    // recomposes the screen and re-runs the when below.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current

    // The constant key means the title is set once when the screen enters composition, not on each
    // recomposition. The string is read from resources through the context.
    LaunchedEffect(true) {
        topBarState.value = AppBarState(context.getString(R.string.activiteit) )
    }
    // This is called in the composable body rather than in an effect, so it runs again on every
    // recomposition, before any branch below is drawn.
    onNoRefresh()
    Column {
        // Binding the state to a val lets the Error branch smart-cast it and read its text. Any
        // apiState other than the three handled falls to else and renders nothing.
        when (val currentState = state.apiState) {
            is CreateEditCustomEventAPIState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = scheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is CreateEditCustomEventAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The error's string form is both the effect key and the detail handed to the
                // server-error route.
                val errorMessage = currentState.toString()
                // Keyed on the message text, so the connectivity checks run once per distinct
                // error and are not repeated when the screen recomposes with the same error.
                LaunchedEffect(errorMessage) {
                    // Internet is checked first. With no connection the user goes to the
                    // no-internet route, and the return skips the server check, so at most one
                    // navigation fires.
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }

                    // If both checks pass, nothing navigates and only the message above shows.
                    if (!CheckerApiConnection(context).hasApiConnection()) {
                        navigateToNoConnectionToServer(errorMessage)
                    }

                }
            }

            is CreateEditCustomEventAPIState.Success -> {
                // Only a successful load shows the editor. Loading shows a spinner, and an error
                // its message.
                AddColleaguesScreenUI(
                    state,
                    viewModel,
                    modifier.background(scheme.tintedBackground).padding(16.dp)
                )
            }

            else -> Unit
        }
    }
}


/**
 * Lays out the editor from one snapshot of state and forwards every user action to the model. The
 * modifier arrives with the tinted background and 16dp padding already applied, and the same
 * modifier is reused for the list below, so the list carries them as well.
 */
@Composable
private fun AddColleaguesScreenUI (
    state: CreateEditCustomEventUiState,
    model: CreateEditCustomEventViewModel,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        // FieldOfStudy ids are Int while the state keeps a Long. The id is narrowed here for
        // matching and widened back with toLong when a new field is picked.
        FieldOfStudyDropdown(
            onFieldOfStudyChange = { model.changeFieldOfStudy(it.id.toLong())},
            fieldOfStudies = state.fieldOfStudies,
            defaultFieldOfStudyId = state.fieldOfStudyId.toInt()
        )

        // Each keystroke goes to setSearchQuery, and the bar shows the query read back from state,
        // so it displays whatever the model stores.
        SearchBar(
            state.searchQuery,
            onSearch = { model.setSearchQuery(it) },
            stringResource(R.string.filter_op_naam)
        )

        // Only the exact empty string shows the selection. For example, a single space already
        // counts as a search and switches to the results list.
        if (state.searchQuery == ""){ //when user searches we show found colleagues
            ListOfSelectedColleagues(
                selectedColleagues =  state.selectedColleagues,
                onRemoveSelectedColleague = { colleague -> model.removeColleague(colleague)},
                modifier = modifier.fillMaxHeight()
            )
        } else {
            // The three lambdas are positional and map in order to the selected check, the add and
            // the remove parameters of ListOfColleagues.
            ListOfColleagues(
                state.colleagues,
                modifier.fillMaxHeight(),
                { colleague -> model.checkIfColleagueIsSelected(colleague) },
                { colleague -> model.addColleague(colleague) },
                { colleague -> model.removeColleague(colleague) }
            )
        }
    }
}

/**
 * Shows the chosen colleagues, each with a remove button. When the list is empty, a single
 * R.string.geen_selectie text replaces the LazyColumn.
 */
@Composable
fun ListOfSelectedColleagues(
    selectedColleagues: List<Member>,
    onRemoveSelectedColleague: (Member) -> Unit,
    modifier: Modifier = Modifier
) {
    val typography = LocalVivesNowTypography.current
    if (selectedColleagues.isEmpty()) {
        Text(
            text = stringResource(R.string.geen_selectie),
            modifier = modifier.padding(16.dp),
            style = typography.body
        )
    } else {
        LazyColumn(
            modifier = modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are given no key, so rows are tracked by their position in selectedColleagues.
            items(selectedColleagues) { colleague ->
                SelectedColleagueCard(
                    colleague = colleague,
                    onRemoveSelectedColleague = onRemoveSelectedColleague
                )
            }
        }
    }
}

/**
 * Draws one card per selected colleague, with the first name above the last name and a close icon
 * at the end.
 */
@Composable
fun SelectedColleagueCard(
    colleague: Member,
    modifier: Modifier = Modifier,
    onRemoveSelectedColleague: (Member) -> Unit
) {
    val colors = LocalVivesNowColorScheme.current
    val typography = LocalVivesNowTypography.current
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colors.dashboardCard),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name column all width left after the icon button, so long names
            // do not push the button off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = colleague.firstName,
                    style = typography.titleMedium
                )
                Text(
                    text = colleague.lastName,
                    color = colors.primary,
                    style = typography.body
                )
            }
            // SelectedColleagueRemoveAction is called during composition with this colleague and
            // the removal callback, and its result becomes the click handler.
            // onRemoveSelectedColleague is not called here directly.
            IconButton(onClick = SelectedColleagueRemoveAction(colleague, onRemoveSelectedColleague)) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = colors.primary
                )
            }
        }
    }
}


/**
 * Shows the search results from state.colleagues, or R.string.geen_collegas_gevonden when there
 * are none. Each row gets all three callbacks, so selection can be toggled straight from the
 * results.
 */
@Composable
private fun ListOfColleagues(
    colleagues: List<Member>,
    modifier: Modifier = Modifier,
    checkIfColleagueIsSelected: (Member) -> Boolean,
    onAddToSelectedColleagues: (Member) -> Unit,
    removeColleague: (Member) -> Unit,
) {
    val typography = LocalVivesNowTypography.current
    if (colleagues.isEmpty()) {
        Text(
            text = stringResource(R.string.geen_collegas_gevonden),
            modifier = modifier.padding(16.dp),
            style = typography.body
        )
    } else {
        LazyColumn(
            modifier = modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(colleagues) { colleague ->
                UnSelectedColleagueCard(
                    colleague,
                    checkIfColleagueIsSelected,
                    onAddToSelectedColleagues,
                    removeColleague
                )
            }
        }
    }
}

/**
 * Unlike SelectedColleagueCard, this card applies the caller's modifier to the card and again to
 * the row, the name column and the icon, so whatever it carries repeats at each level.
 */
@Composable
fun UnSelectedColleagueCard(
    colleague: Member,
    checkIfColleagueIsSelected: (Member) -> Boolean,
    onAddToSelectedColleagues: (Member) -> Unit,
    removeColleague: (Member) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalVivesNowColorScheme.current
    val typography = LocalVivesNowTypography.current
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colors.dashboardCard),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = modifier.weight(1f)) {
                Text(
                    text = colleague.firstName,
                    style = typography.titleMedium
                )
                Text(
                    text = colleague.lastName,
                    color = colors.primary,
                    style = typography.body
                )
            }
            // Toggles the colleague between selected and not selected
            IconButton(onClick = UnSelectedColleagueToggleAction(colleague, checkIfColleagueIsSelected, onAddToSelectedColleagues, removeColleague)) {
                // The icon comes from calling checkIfColleagueIsSelected during composition: Check
                // when the colleague is selected, Add otherwise. It shows the answer as of this
                // card's last recomposition.
                Icon(
                    imageVector = if (checkIfColleagueIsSelected(colleague)) Icons.Default.Check else Icons.Default.Add,
                    contentDescription = null,
                    tint = colors.primary,
                    modifier = modifier
                )
            }
        }
    }
}

/**
 * Draws nothing when fieldOfStudies is empty. Otherwise it passes the list, the current choice and
 * FieldOfStudyName to VivesDropdown, and forwards the picked item to onFieldOfStudyChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FieldOfStudyDropdown(
    modifier: Modifier = Modifier,
    onFieldOfStudyChange:  (FieldOfStudy) -> Unit,
    fieldOfStudies: List<FieldOfStudy>,
    defaultFieldOfStudyId: Int
)
{
    // Falls back to the first entry when no id matches. For example, with ids 3 and 5 and a
    // default of 7, study 3 is shown. The final elvis return exits early on an empty list.
    val study = fieldOfStudies.find { it.id == defaultFieldOfStudyId } ?: fieldOfStudies.firstOrNull() ?: return

    val scheme = LocalVivesNowColorScheme.current

    // The tinted background is added to the caller's modifier before it reaches VivesDropdown.
    VivesDropdown(
        modifier.background(scheme.tintedBackground),
        fieldOfStudies,
        study,
        FieldOfStudyName
    ) {
        onFieldOfStudyChange(it)
    }
}
