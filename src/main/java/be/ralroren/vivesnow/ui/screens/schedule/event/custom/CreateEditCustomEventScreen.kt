/*
 * Shows the form for creating or editing a custom schedule event, driven entirely by the view
 * model's ui state. CreateEditCustomEventScreen decides on entry whether to load an existing
 * event, load blank screen data or keep the state as it is. It then picks loading, error or form
 * content from the api state. The private form composable reads every field from that state and
 * sends each edit, picker toggle and dialog action back through view model calls, so the form
 * holds no state of its own besides its scroll position. Selected colleagues appear as cards whose
 * remove action opens a confirmation dialog before the view model drops the member.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Member
import be.ralroren.vivesnow.ui.DateTimeField
import be.ralroren.vivesnow.ui.DatePicker
import be.ralroren.vivesnow.ui.DeleteDialog
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.VivesSwitch
import be.ralroren.vivesnow.ui.VivesTextField
import be.ralroren.vivesnow.ui.VivesTimePicker
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.LocalVivesNowTypography
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Entry composable for the screen. The default view model comes from the shared factory with the
 * current context; viewModel() returns the same instance for the same owner, so its state is kept
 * across recompositions.
 */
@Composable
fun CreateEditCustomEventScreen(
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    id: String? = null,
    editCustomEvent: Boolean = false,
    navigateBack: () -> Unit,
    navigateToAddColleagues: () -> Unit,
    noRefresh: Boolean,
    onResetNoRefresh: () -> Unit,
    refreshSchedule: () -> Unit,
    viewModel: CreateEditCustomEventViewModel = viewModel(factory = GenericViewModelFactory(
            LocalContext.current, CreateEditCustomEventViewModel::class.java
        )
    ),
) {
    // Every new value on the view model's state flow recomposes this screen and the form below it.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current

    // Restarts only when the mode or id changes. With noRefresh set, nothing is loaded and the
    // flag is reset, so the current state is kept this time while a later entry loads again. Edit
    // mode with a null id falls back to the same blank load as create mode.
    LaunchedEffect(editCustomEvent, id) {
        if (!noRefresh) {
            if (editCustomEvent) {
                if (id != null) {
                    viewModel.loadCustomEvent(id, context)
                } else {
                    viewModel.loadScreenData()
                }
            } else {
                viewModel.loadScreenData()
            }
        } else {
            onResetNoRefresh()
        }
    }

    // Called directly in the composable body, so it runs again on each recomposition, including
    // every one caused by a ui state change.
    refreshSchedule()

    val topBarState = LocalAppBarState.current
    // A constant key runs this once each time the screen enters composition, setting the app bar
    // title from a string resource.
    LaunchedEffect(true) {
        topBarState.value = AppBarState(context.getString(R.string.activiteit))
    }
    Column {
        // The api state alone chooses the content, and the form is built only in the success
        // state, so no field values show while loading or after an error.
        when (val state = uiState.apiState) {
            is CreateEditCustomEventAPIState.Loading -> {
                // Fills the screen so the spinner sits in its centre.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                            color = scheme.primary, strokeWidth = 4.dp
                    )
                }
            }

            is CreateEditCustomEventAPIState.Error -> {
                // The generic message shows for every error, before and whatever the result of the
                // connection checks below.
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                val msg = state.toString()
                // Keyed on the error's string form, so recomposition with the same error does not
                // repeat the checks, while a different error runs them again. The internet check
                // comes first; the server check and its navigation run only when a connection
                // exists. When both checks pass, only the message above shows.
                LaunchedEffect(msg) {
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }
                    if (!CheckerApiConnection(context).hasApiConnection()) {
                        navigateToNoConnectionToServer(msg)
                    }
                }
            }

            is CreateEditCustomEventAPIState.Success -> {
                // The edit flag is narrowed to edit mode with a non-null id, and the save button
                // is the only caller of updateCustomEvent, so id!! runs only when id is set. Both
                // actions receive navigateBack so the view model can leave the screen.
                CreateEditCustomEventScreenUI(
                        modifier = modifier.background(scheme.tintedBackground),
                        uiState = uiState,
                        viewModel = viewModel,
                        navigateToAddColleagues = navigateToAddColleagues,
                        editCustomEvent = editCustomEvent && id != null,
                        updateCustomEvent = { viewModel.updateCustomEvent(id!!, navigateBack) },
                        createCustomEvent = { viewModel.createCustomEvent(navigateBack) },
                )
            }
        }
    }
}

/**
 * Builds the form from uiState. Each control writes back through a view model call and shows its
 * new value on the next recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CreateEditCustomEventScreenUI(
    modifier: Modifier = Modifier,
    uiState: CreateEditCustomEventUiState,
    viewModel: CreateEditCustomEventViewModel,
    navigateToAddColleagues: () -> Unit,
    editCustomEvent: Boolean,
    updateCustomEvent: () -> Unit,
    createCustomEvent: () -> Unit,
) {
    // HH:mm gives 24-hour time with zero padding, so 9:05 in the evening renders as 21:05. The
    // date pattern has no locale argument and so uses the default locale; d is unpadded and MMM is
    // the short month name.
    val timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    val dateFormat = DateTimeFormatter.ofPattern("d MMM yyyy")

    // Vertical scroll keeps the whole form reachable on small screens, with 16 dp between
    // children.
    Column(
            modifier = modifier
                    .padding(16.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
        VivesTextField(
                placeholder = stringResource(R.string.naam_activiteit), value = uiState.title, onValueChange = { viewModel.setTitle(it)
        })
        VivesTextField(
                placeholder = stringResource(R.string.locatie),
                value = uiState.location,
                onValueChange = { viewModel.setLocation(it) })
        // The weighted spacer pushes the all-day switch to the right end of the row.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.hele_dag) + "?", fontSize = 18.sp)
            Spacer(modifier = Modifier.weight(1f))
            VivesSwitch(uiState.allDay, onCheckedChange = { viewModel.setAllDay(it) })
        }
        // In all-day mode the time field is dropped and the date field centred; otherwise date and
        // time sit at the two ends of the row.
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = if (uiState.allDay) Arrangement.Center else Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
            // Tapping a field only flips a picker flag; the picker itself is drawn further down
            // while that flag is set.
            DateTimeField(
                    text = stringResource(R.string.start_datum),
                    value = dateFormat.format(uiState.startDate),
                    onClick = { viewModel.toggleStartDatePicker() })
            if (!uiState.allDay) {
                DateTimeField(
                        text = stringResource(R.string.start_tijd),
                        value = uiState.startTime.format(timeFormat),
                        onClick = { viewModel.toggleStartTimePicker() })
            }
        }
        // Mirrors the start row for the end date and time.
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = if (uiState.allDay) Arrangement.Center else Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
            DateTimeField(
                    text = stringResource(R.string.eind_datum),
                    value = dateFormat.format(uiState.endDate),
                    onClick = { viewModel.toggleEndDatePicker() })
            if (!uiState.allDay) {
                DateTimeField(
                        text = stringResource(R.string.eind_tijd),
                        value = uiState.endTime.format(timeFormat),
                        onClick = { viewModel.toggleEndTimePicker() })
            }
        }
        AddColleaguesRow(navigateToAddColleagues = navigateToAddColleagues)
        // The list is shown only when at least one member is selected.
        if (uiState.selectedColleagues.isNotEmpty()) {
            // The list is a lazy column inside a vertically scrolling column, which Compose allows
            // only with a bounded height, so heightIn caps it at 300 dp.
            Column(modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 300.dp)) {
                // A card's remove button opens the confirmation dialog for that member instead of
                // removing it at once.
                ListOfSelectedColleagues(
                        selectedColleagues = uiState.selectedColleagues,
                        onRemoveSelectedColleague = { viewModel.showDeleteDialog(it) },
                        modifier = modifier.fillMaxWidth()
                )
            }
        }
        // An empty message means no error, so nothing is shown.
        if (uiState.errorMessage.isNotEmpty()) {
            ErrorMessage(errorMessage = uiState.errorMessage)
        }
        // Each picker is drawn only while its flag is set; dismissing it without a choice toggles
        // the flag back off.
        if (uiState.showStartDatePicker) {
            DatePicker(
                    onDateChange = { viewModel.setStartDate(it!!) },
                    onDismiss = { viewModel.toggleStartDatePicker() })
        }
        if (uiState.showEndDatePicker) {
            DatePicker(onDateChange = { viewModel.setEndDate(it!!) }, onDismiss = { viewModel.toggleEndDatePicker() })
        }
        if (uiState.showStartTimePicker) {
            // Confirming stores the picked hour and minute as a LocalTime with seconds at zero,
            // then closes the picker. The dialog opens on the current start time.
            VivesTimePicker(
                    onConfirm = { viewModel.setStartTime(LocalTime.of(it.hour, it.minute)); viewModel.toggleStartTimePicker() },
                    onDismiss = { viewModel.toggleStartTimePicker() },
                    initialHour = uiState.startTime.hour,
                    initialMinute = uiState.startTime.minute
            )
        }
        if (uiState.showEndTimePicker) {
            // Same flow as the start time picker, seeded with the current end time.
            VivesTimePicker(
                    onConfirm = { viewModel.setEndTime(LocalTime.of(it.hour, it.minute)); viewModel.toggleEndTimePicker() },
                    onDismiss = { viewModel.toggleEndTimePicker() },
                    initialHour = uiState.endTime.hour,
                    initialMinute = uiState.endTime.minute
            )
        }
        if (uiState.showDeleteDialog) {
            // Confirm removes the colleague before dismissing the dialog. removeColleague takes no
            // member, and the card's member is passed here only to showDeleteDialog.
            DeleteDialog(
                    onDismiss = { viewModel.dismissDeleteDialog() },
                    onConfirm = { viewModel.removeColleague(); viewModel.dismissDeleteDialog() },
                    title = stringResource(R.string.verwijder_collega),
                    text = stringResource(R.string.verwijder_collega_message)
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // editCustomEvent is already narrowed to having an id, so save maps to update and every
        // other case to create.
        if (editCustomEvent) {
            SubmitButton(
                    text = stringResource(R.string.opslaan),
                    onClick = { updateCustomEvent() }
            )
        } else {
                SubmitButton(
                        text = stringResource(R.string.aanmaken),
                        onClick = { createCustomEvent() }
                )
            }
    }
}

/**
 * Lists the members in a lazy column with 8 dp gaps. Removal is handed to the callback, so this
 * list holds no selection state.
 */
@Composable
fun ListOfSelectedColleagues(
    selectedColleagues: List<Member>,
    onRemoveSelectedColleague: (Member) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
            modifier = modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(selectedColleagues) { colleague ->
            SelectedColleagueCard(colleague = colleague, onRemoveSelectedColleague = onRemoveSelectedColleague)
        }
    }
}

/**
 * One card per member: first name as title, last name below in the primary colour, and an icon
 * button at the far end.
 */
@Composable
fun SelectedColleagueCard(
    colleague: Member,
    modifier: Modifier = Modifier,
    onRemoveSelectedColleague: (Member) -> Unit,
) {
    val scheme = LocalVivesNowColorScheme.current
    val typography = LocalVivesNowTypography.current
    val shape = RoundedCornerShape(12.dp)
    val elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    val colors = CardDefaults.cardColors(containerColor = scheme.dashboardCard)
    Card(
            modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
            shape = shape,
            colors = colors,
            elevation = elevation) {
        Row(
                modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically) {
            // The weighted column takes the remaining width, pushing the button to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = colleague.firstName, style = typography.titleMedium)
                Text(
                        text = colleague.lastName,
                        color = scheme.primary,
                        style = typography.body
                )
            }
            // The click handler is whatever SelectedColleagueRemoval returns for this callback and
            // member. The icon content is the function SelectedColleagueIcon returns for the
            // scheme, invoked here.
            IconButton(onClick = SelectedColleagueRemoval(onRemoveSelectedColleague, colleague)) {
                SelectedColleagueIcon(scheme)()
            }
        }
    }
}

/**
 * Label row with a button that only calls the navigation callback; the row itself holds no state.
 */
@Composable
private fun AddColleaguesRow(navigateToAddColleagues: () -> Unit) {
    val scheme = LocalVivesNowColorScheme.current
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
                text = stringResource(R.string.collegas_toevoegen),
                modifier = Modifier
                        .weight(1f),
                color = scheme.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.1).sp
        )
        IconButton(
                onClick = { navigateToAddColleagues() },
                modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(scheme.primary)
                        .weight(1f)
        ) {
            // The icon reuses the row label as its content description, so screen readers announce
            // the same text.
            Icon(
                    imageVector = Icons.Filled.PersonAdd,
                    contentDescription = stringResource(R.string.collegas_toevoegen),
                    modifier = Modifier.size(24.dp),
                    tint = scheme.white
            )
        }
    }
}
