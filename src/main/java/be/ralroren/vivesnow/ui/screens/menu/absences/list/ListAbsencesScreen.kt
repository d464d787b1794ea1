/*
 * Renders the absence list from ListAbsencesViewModel's uiState. ListAbsencesScreen picks a view
 * by the API state: a spinner, connectivity checks on error, or the list. ListAbsencesScreenUI
 * shows either an empty-state message or the cards, then an add button and an optional delete
 * confirmation, while AbsenceCard and DateColumn draw one absence. Deleting takes two calls on the
 * view model, showDeleteDialog with the id and later deleteAbsence or hideDeleteDialog from the
 * dialog, so the pending id is held in the view model between them. Edit, create and connectivity
 * failures leave the screen through navigation callbacks, and refresh is a one-shot request that
 * the screen clears through onResetRefresh.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Absence
import be.ralroren.vivesnow.ui.DeleteDialog
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Entry point that reads the view model state and chooses between a loading, error or success
 * view; the navigate callbacks are how the screen leaves itself, and refresh with onResetRefresh
 * forms a request-and-acknowledge pair with the caller.
 */
@Composable
fun ListAbsencesScreen(
    modifier: Modifier                      = Modifier,
    viewModel: ListAbsencesViewModel        = viewModel(),
    navigateToCreateAbsence: () -> Unit,
    navigateToEditAbsence: (Long) -> Unit,
    navigateToNoInternet: () -> Unit,
    refresh: Boolean,
    onResetRefresh: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
) {
    // The by delegate reads the current value of the collected flow, so each new state published
    // by the view model recomposes this function.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // Keyed on the constant true, so the app bar title is set once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(
            context.getString(R.string.afwezigheden)
        )
    }

    // Reload the list when the caller requests a refresh
    if (refresh) {
        // This block runs during composition whenever refresh is true, so calling onResetRefresh
        // right after loadAbsences is what keeps the next recomposition from loading again.
        viewModel.loadAbsences()
        onResetRefresh()
    }

    Column {
        // Binding apiState in the when lets the Error branch read it with a smart cast; any state
        // not listed renders nothing inside the Column.
        when (val apiState = state.apiState) {
            is ListAbsencesAPIState.Loading -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalVivesNowColorScheme.current.tintedBackground),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = colorScheme.primary,
                    strokeWidth = 4.dp
                )
            }

            is ListAbsencesAPIState.Error -> {
                // The error's toString is both the effect key and the message passed on, so a
                // different error restarts the checks while recomposing with the same one does
                // not.
                val errorMessage = apiState.toString()
                LaunchedEffect(errorMessage) {
                    val checkerConnection = CheckerConnection(context)
                    // Internet access is checked before API reachability; if both checks pass,
                    // nothing navigates and the Error branch leaves the Column empty.
                    if (!checkerConnection.hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        val apiConnection = CheckerApiConnection(context)
                        if (!apiConnection.hasApiConnection()) {
                            navigateToNoConnectionToServer(errorMessage)
                        }
                    }
                }
            }

            is ListAbsencesAPIState.Success -> ListAbsencesScreenUI(
                state = state,
                model = viewModel,
                navigateToEditAbsence = { navigateToEditAbsence(it) },
                navigateToCreateAbsence = navigateToCreateAbsence,
                modifier = modifier
                    .background(colorScheme.tintedBackground)
            )

            else -> {}
        }
    }
}

/**
 * Success layout: either the list or an empty-state message, then the add button, and the delete
 * dialog when the state asks for it.
 */
@Composable
private fun ListAbsencesScreenUI(
    modifier: Modifier = Modifier,
    state: ListAbsencesUiState,
    model: ListAbsencesViewModel,
    navigateToEditAbsence: (Long) -> Unit,
    navigateToCreateAbsence: () -> Unit
) {
    val colorScheme = LocalVivesNowColorScheme.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dp)
    ) {
        // Both branches use weight(0.9f); as the only weighted child it gets whatever height
        // remains after the unweighted SubmitButton is measured, which keeps the button on screen
        // below the list.
        if (state.listAbsences.isEmpty()) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .weight(0.9f)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Icon and text share the same string and a 0.7 alpha primary tint.
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = stringResource(R.string.geen_afwezigheden_beschikbaar),
                        tint = colorScheme.primary.copy(alpha = 0.7f),
                        modifier = Modifier.size(48.dp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = stringResource(R.string.geen_afwezigheden_beschikbaar),
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = colorScheme.primary.copy(alpha = 0.7f),
                            textAlign = TextAlign.Center
                        ),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        } else {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(colorScheme.tintedBackground)
                    .padding(16.dp).weight(0.9f),
                contentAlignment = Alignment.TopStart
            ) {
                // A delete click only opens the confirmation through showDeleteDialog with the
                // absence id; an edit click navigates straight away.
                ListOfAbsences(
                    absencesList = state.listAbsences,
                    onDeleteClick = { absenceId ->
                        model.showDeleteDialog(absenceId)
                    },
                    onEditClick = { absenceId ->
                        navigateToEditAbsence(absenceId)
                    }
                )
            }
        }

        SubmitButton(
            stringResource(R.string.nieuwe_afwezigheid_toevoegen),
            navigateToCreateAbsence
        )

        // The dialog appears while showDeleteDialog is true in state; the first lambda calls
        // hideDeleteDialog and the second calls deleteAbsence, which acts on the id stored by the
        // earlier showDeleteDialog call.
        if (state.showDeleteDialog) {
            DeleteDialog(
                { model.hideDeleteDialog() },
                { model.deleteAbsence() },
                stringResource(R.string.afwezigheid_verwijderen),
                stringResource(R.string.confirm_delete_absence)
            )
        }
    }
}

@Composable
private fun ListOfAbsences(
    absencesList: List<Absence>,
    onDeleteClick: (Long) -> Unit,
    onEditClick: (Long) -> Unit) {
    LazyColumn {
        // Builds one lazy item per index of absencesList, with the item content produced by
        // listOfAbsencesItemContent from the list and both callbacks; no keys are given, so items
        // are identified by position.
        items(absencesList.size, itemContent = listOfAbsencesItemContent(absencesList, onDeleteClick, onEditClick))
    }
}

/**
 * Card for one absence: a header with edit and delete icons, the start and end dates side by side,
 * and the remark when there is one.
 */
@Composable
internal fun AbsenceCard(
    modifier: Modifier = Modifier,
    absence: Absence,
    onDeleteClick: (Long) -> Unit,
    onEditClick: (Long) -> Unit
) {
    val colorScheme= LocalVivesNowColorScheme.current
    // The Dutch locale makes MMMM produce Dutch month names, and 'om' is literal text. For
    // example, day 05, month 03 and time 09:30:00 display as "05 maart", the four-digit year, then
    // "om 09:30".
    val dutchLocale = Locale("nl", "NL")
    val dateFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy 'om' HH:mm", dutchLocale)
    // Input must match this pattern exactly, with seconds and without fractions or an offset, or
    // LocalDateTime.parse in DateColumn throws; both formatters are rebuilt on every
    // recomposition.
    val parseFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.dashboardCard)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.afwezigheidsdetails),
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = colorScheme.onBackground,
                        fontWeight = FontWeight.Bold
                    )
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = "Afwezigheid aanpassen",
                        tint = colorScheme.onBackground,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(onClick = AbsenceCardEditClick(onEditClick, absence))
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Afwezigheid verwijderen",
                        tint = colorScheme.onBackground,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(onClick = AbsenceCardDeleteClick(onDeleteClick, absence))
                    )
                }
            }

            // Both date columns and the spacer between them have weight 1f, so each takes a third
            // of the row's width; a 300dp row gives 100dp to each.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                DateColumn(
                    label = stringResource(R.string.start_datum),
                    dateTimeString = absence.startDate,
                    parseFormatter = parseFormatter,
                    displayFormatter = dateFormatter,
                    labelColor = Color.Gray,
                    valueColor = colorScheme.onBackground,
                    modifier = Modifier.weight(1f),
                )

                Spacer(modifier = Modifier.weight(1f))

                DateColumn(
                    label = stringResource(R.string.eind_datum),
                    dateTimeString = absence.endDate,
                    parseFormatter = parseFormatter,
                    displayFormatter = dateFormatter,
                    labelColor = Color.Gray,
                    valueColor = colorScheme.onBackground,
                    modifier = Modifier.weight(1f),
                )
            }

            // The remark section appears only when remark is non-null and not blank, so a remark
            // made only of spaces hides the whole block.
            absence.remark?.takeIf { it.isNotBlank() }?.let { remark ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.reden_van_afwezigheid) + ":",
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = Color.Gray
                        )
                    )
                    Text(
                        text = remark,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = colorScheme.onBackground
                        ),
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

@Composable
private fun DateColumn(
    label: String,
    dateTimeString: String,
    parseFormatter: DateTimeFormatter,
    displayFormatter: DateTimeFormatter,
    labelColor: Color,
    valueColor: Color,
    modifier: Modifier = Modifier,
) {
    // Shows a caption and the reformatted date; the caption color gets 0.7 alpha on top of
    // whatever labelColor is passed in.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall.copy(
                color = labelColor.copy(alpha = 0.7f)
            )
        )
        // The raw string is parsed with parseFormatter and then rendered with displayFormatter, so
        // both patterns are chosen by the caller, and a string that does not match throws during
        // composition.
        Text(
            text = LocalDateTime.parse(dateTimeString, parseFormatter)
                .format(displayFormatter),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = valueColor,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}
