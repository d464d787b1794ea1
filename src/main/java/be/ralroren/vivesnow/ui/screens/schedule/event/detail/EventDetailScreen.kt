/*
 * Shows the events stacked at one timetable spot as pages of a horizontal pager, each page backed
 * by its own EventDetailViewModel that loads its event by id and type. The private
 * EventDetailScreen turns that view model's uiState into a spinner, an error with connection
 * checks, or the event details. Which buttons appear depends on ownership, membership, the event
 * type and whether the date is past or active. User actions go back to the view model as calls or
 * dialog flags, and outcomes go up through onResultChanged and onBack. Page dots under the pager
 * mark the current event when there is more than one.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.ui.DeleteDialog
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.MessageDialog
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.TextArea
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * The events stacked behind one spot of the timetable, one page per event id, swiped sideways.
 * All events of a group share the type of the first.
 */
@Composable
fun EventDetailScreenGroup(
    eventIds: List<String>,
    eventType: EventType,
    onNoInternet: () -> Unit,
    onNoConnectionToServer: (String) -> Unit,
    onNavigateToEditCustomEvent: (String) -> Unit,
    onNavigateToAttendees: (String) -> Unit,
    onNavigateToQrScanner: (String) -> Unit,
    onBack: () -> Unit,
    onResultChanged: () -> Unit,
    navigateToAbsenceCodes: () -> Unit,
    resetResultRefresh: () -> Unit
) {
    val context = LocalContext.current
    val colors = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current
    // The page count is read through a lambda from eventIds.size, so pages run from 0 to size - 1
    // and each page indexes straight into eventIds; an empty list gives zero pages.
    val pagerState = rememberPagerState { eventIds.size }

    // The constant key makes this run once when the group enters composition, not on
    // recomposition: it sets the app bar title and resets the result refresh flag.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.activiteit))
        resetResultRefresh()
    }

    Column(modifier = Modifier.fillMaxSize().background(colors.background)) {
        // weight(1f) lets the pager take all height left over, so the dot row below keeps its own
        // size at the bottom.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            // One ViewModel per event, since a ViewModel holds a single event.
            val viewModel: EventDetailViewModel = viewModel(
                key = eventIds[page],
                factory = GenericViewModelFactory(context, EventDetailViewModel::class.java)
            )
            // Keyed on the page's id, so the load runs when that page enters composition and not
            // again on mere recomposition of the same page.
            LaunchedEffect(eventIds[page]) {
                viewModel.getEvent(eventIds[page], eventType)
            }
            // The whole id list plus the page index is passed on, and the page reads its own id as
            // ids[page] for delete, mail and navigation.
            EventDetailScreen(
                viewModel = viewModel,
                ids = eventIds,
                page = page,
                eventType = eventType,
                onNoInternet = onNoInternet,
                onNoConnectionToServer = onNoConnectionToServer,
                onNavigateToEditCustomEvent = onNavigateToEditCustomEvent,
                onNavigateToAttendees = onNavigateToAttendees,
                onNavigateToQrScanner = onNavigateToQrScanner,
                onBack = onBack,
                onResultChanged = onResultChanged,
                navigateToAbsenceCodes = navigateToAbsenceCodes
            )
        }
        // A single event gets no dots at all.
        if (eventIds.size > 1) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // With 3 ids and the pager on page 1, the middle dot takes the primary colour and
                // the other two the label colour.
                repeat(eventIds.size) { index ->
                    Box(
                        modifier = Modifier
                            .padding(3.dp)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(if (pagerState.currentPage == index) colors.primary else colors.label)
                    )
                }
            }
        }
    }
}

/**
 * Renders one pager page; everything shown comes from this page's view model state.
 */
@Composable
private fun EventDetailScreen(
    viewModel: EventDetailViewModel,
    ids: List<String>,
    page: Int,
    eventType: EventType,
    onNoInternet: () -> Unit,
    onNoConnectionToServer: (String) -> Unit,
    onNavigateToEditCustomEvent: (String) -> Unit,
    onNavigateToAttendees: (String) -> Unit,
    onNavigateToQrScanner: (String) -> Unit,
    onBack: () -> Unit,
    onResultChanged: () -> Unit,
    navigateToAbsenceCodes: () -> Unit
) {
    // collectAsState recomposes the page on every new state the view model emits.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colors = LocalVivesNowColorScheme.current

    // Keyed on absenceCreated, so the parent is told once when it turns true; it also fires on
    // first composition if the state already holds true.
    LaunchedEffect(state.absenceCreated) {
        if (state.absenceCreated) onResultChanged()
    }

    // The state is bound to apiState so the Error branch can use that instance's text as effect
    // key and message.
    when (val apiState = state.eventDetailApiState) {
        is EventDetailApiState.Loading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colors.primary, strokeWidth = 4.dp)
            }
        }

        is EventDetailApiState.Error -> {
            ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
            // Keyed on the error's text, so the checks run again only for a different error.
            // Internet is checked first, then the API; if both answer, only the error message
            // stays on screen.
            LaunchedEffect(apiState.toString()) {
                if (!CheckerConnection(context).hasInternetConnection()) {
                    onNoInternet()
                } else if (!CheckerApiConnection(context).hasApiConnection()) {
                    onNoConnectionToServer(apiState.toString())
                }
            }
        }

        is EventDetailApiState.Success -> {
            // The column scrolls by itself, so long details stay reachable inside a page of fixed
            // height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.tintedBackground)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        state.description,
                        color = colors.onBackground,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // Only the owner of a custom event may change or remove it.
                    if (state.isOwnerEvent) {
                        // The edit action is built from the callback, the id list and the page,
                        // the same pattern as the attendees and QR buttons below.
                        IconButton(onClick = NavigateToUpdateCustomEventAction(onNavigateToEditCustomEvent, ids, page)) {
                            Icon(Icons.Default.Edit, contentDescription = null, tint = colors.primary)
                        }
                        // Delete only raises a flag; the real call waits for the confirm button of
                        // the dialog further down.
                        IconButton(onClick = { viewModel.setShowDeleteDialog(true) }) {
                            Icon(Icons.Default.Delete, contentDescription = null, tint = colors.error)
                        }
                    }
                }
                // Cancelled events get a red notice, and the attendance tools further down are
                // hidden for them.
                if (eventType == EventType.CANCELLED) {
                    Text(stringResource(R.string.deze_les_werd_geannuleerd), color = colors.error, fontWeight = FontWeight.Bold)
                }
                Column {
                    // One date is shown when start and end fall on the same long date, else a
                    // range such as "start - end".
                    Text(
                        if (state.startLongDate == state.endLongDate) state.startLongDate
                        else "${state.startLongDate} - ${state.endLongDate}",
                        color = colors.onBackground,
                        fontWeight = FontWeight.Bold
                    )
                    // All-day events show the all-day label instead of a start and end time.
                    Text(
                        if (state.allDay) stringResource(R.string.hele_dag) else "${state.startTime} - ${state.endTime}",
                        color = colors.onBackground
                    )
                    Text(state.timeBetween, color = colors.label)
                }
                // The group line is left out when the text is empty.
                if (state.group.isNotEmpty()) {
                    Text(state.group, color = colors.onBackground)
                }
                // DetailLine draws nothing for an empty text, so teachers or locations may
                // silently be missing.
                DetailLine(Icons.Default.Person, state.teachers)
                DetailLine(Icons.Default.LocationOn, state.locations)

                // Attendance tools need the member flag and a non-cancelled event; all three
                // actions act on ids[page].
                if (state.member && eventType != EventType.CANCELLED) {
                    OutlinedButton(
                        onClick = NavigateToListAttendeesAction(onNavigateToAttendees, ids, page),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The attendee count is filled into the string resource as a format
                        // argument.
                        Text(stringResource(R.string.toon_alle_x, state.amountOfAttendees), color = colors.primary)
                    }
                    SubmitButton(
                        text = stringResource(R.string.aanwezigheid_scannen),
                        onClick = NavigateToQrAction(onNavigateToQrScanner, ids, page)
                    )
                    OutlinedButton(
                        onClick = { viewModel.sendMailOfAttendees(ids[page]) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(stringResource(R.string.aanwezigheden_per_mail_ontvangen), color = colors.primary)
                    }
                }

                // Absence can be reported only for course events that are neither past nor active;
                // once it exists, a link to the absence codes replaces the button.
                if (state.member && eventType == EventType.COURSE && !state.datePastOrIsActive) {
                    if (state.absenceCreated) {
                        Text(
                            stringResource(R.string.beheer_deze_afwezigheid),
                            color = colors.hyperlink,
                            modifier = Modifier.clickable(onClick = navigateToAbsenceCodes)
                        )
                    } else {
                        SubmitButton(
                            text = stringResource(R.string.ik_ben_afwezig_voor_deze_les),
                            onClick = { viewModel.setShowRegisterAbsenceDialog(true) }
                        )
                    }
                }
            }
        }
    }

    // The dialogs sit outside the API-state branches, so each shows whenever its flag is set,
    // whatever the load state.
    if (state.showRegisterAbsenceDialog) {
        // Dismissing and cancelling both clear the flag. registerAbsence takes no argument, so the
        // reason typed through setReason is what the view model holds.
        AlertDialog(
            onDismissRequest = { viewModel.setShowRegisterAbsenceDialog(false) },
            title = { Text(stringResource(R.string.afwezigheidsregistratie)) },
            text = {
                TextArea(
                    value = state.reasonOfAbsence,
                    onValueChange = { viewModel.setReason(it) },
                    placeholder = stringResource(R.string.reden_van_afwezigheid_optioneel)
                )
            },
            containerColor = colors.background,
            confirmButton = {
                Button(
                    onClick = { viewModel.registerAbsence() },
                    colors = ButtonDefaults.buttonColors(containerColor = colors.primary),
                    content = RegisterAbsenceButtonContent(colors)
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { viewModel.setShowRegisterAbsenceDialog(false) },
                    content = cancelAbsenceButtonContent
                )
            }
        )
    }

    // Confirm hands the page's id and a lambda to the view model; the lambda tells the parent the
    // result changed before going back, so the refresh is flagged before the screen is left.
    if (state.showDeleteDialog) {
        DeleteDialog(
            onDismiss = { viewModel.setShowDeleteDialog(false) },
            onConfirm = {
                viewModel.deleteCustomEvent(ids[page]) {
                    onResultChanged()
                    onBack()
                }
            },
            title = stringResource(R.string.activity_delete_confirm),
            text = stringResource(R.string.activity_delete_confirm_message)
        )
    }

    // A separate message dialog, closed by clearing its flag in the view model.
    if (state.noDeleteDialog) {
        MessageDialog(
            title = stringResource(R.string.activity_delete_confirm_denied),
            message = stringResource(R.string.activity_delete_confirm_denied_message),
            onDismiss = { viewModel.setNoDeleteDialog(false) }
        )
    }
}

@Composable
private fun DetailLine(icon: ImageVector, text: String) {
    // An early return on empty text keeps an icon from showing without its label.
    if (text.isEmpty()) return
    val colors = LocalVivesNowColorScheme.current
    Row {
        Icon(icon, contentDescription = null, tint = colors.primary)
        // An 8 dp gap keeps the text clear of the icon.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text, color = colors.onBackground)
    }
}

/**
 * Button row content with an 8 dp gap before the cancel label. It is held as a single instance,
 * not rebuilt on every use.
 */
internal val cancelAbsenceButtonContent: @Composable RowScope.() -> Unit = {
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.cancel))
}
