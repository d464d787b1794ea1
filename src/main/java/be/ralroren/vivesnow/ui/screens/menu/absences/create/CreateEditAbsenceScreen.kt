/*
 * Shows the form for creating or editing an absence: start and end date and time, an optional
 * reason, and a submit button. The screen reads one state flow from CreateEditAbsenceViewModel and
 * shows a spinner, a connection check or the form depending on the request state. Every field
 * writes back through a model setter, and every picker opens and closes through a model toggle, so
 * the view model holds all form data and dialog visibility. Dates and times are kept separately.
 * Date picks go through UTC epoch millis, and time picks copy only hour and minute.
 */
package be.ralroren.vivesnow.ui.screens.menu.absences.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import be.ralroren.vivesnow.ui.DateTimeField
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.TextArea
import be.ralroren.vivesnow.ui.VivesTimePicker
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Entry point for both modes: with editAbsence true and a non-null id, the stored absence is
 * loaded into the model; otherwise the form starts from whatever the model already holds. The
 * submit actions pass navigateBack to the model, which can leave the screen after saving.
 */
@Composable
fun CreateEditAbsenceScreen(
    modifier: Modifier = Modifier,
    model: CreateEditAbsenceViewModel = viewModel(
        factory = GenericViewModelFactory<CreateEditAbsenceViewModel>(
            LocalContext.current,
            CreateEditAbsenceViewModel::class.java
        )
    ),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    editAbsence: Boolean = false,
    id: Long? = null,
    onRefresh: () -> Unit,
    navigateBack: () -> Unit,
) {
    // Keyed on editAbsence and id, so a load runs again only when either changes. If editAbsence
    // is true but id is null, nothing is loaded.
    LaunchedEffect(editAbsence, id) {
        if (editAbsence) {
            id?.let {
                model.loadAbsence(it)
            }
        }
    }

    onRefresh()
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current
    // A constant key runs this once while the screen stays in composition, setting the app bar
    // title from the mode.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(
            title = if (editAbsence)
                context.getString(R.string.afwezigheid_bewerken)
            else
                context.getString(R.string.afwezigheid_aanmaken)

        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Binding the state to a local lets each branch smart-cast it, so the Error branch can
        // read its own text.
        when (val createAbsenceAPIState = state.createAbsenceState) {
            is CreateAbsenceAPIState.Loading -> {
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

            is CreateAbsenceAPIState.Error -> {
                // The error's text is both the effect key and the message passed on, so the checks
                // run again only when the text changes.
                val errorMessage = createAbsenceAPIState.toString()
                // Internet is checked before the server: with no network the server check is
                // skipped. If both checks pass, this branch shows nothing and the column stays
                // empty.
                LaunchedEffect(errorMessage) {
                    val checkerConnection = CheckerConnection(context)
                    if (!checkerConnection.hasInternetConnection()) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }

                    val checkerApiConnection = CheckerApiConnection(context)
                    if (!checkerApiConnection.hasApiConnection()) {
                        navigateToNoConnectionToServer(errorMessage)
                    }
                }
            }

            is CreateAbsenceAPIState.Success -> {
                // Only the Success state shows the form. Other states not matched above draw
                // nothing.
                CreateEditAbsenceScreenUI(
                    state = state,
                    model = model,
                    editAbsence = editAbsence,
                    updateAbsence = { model.updateAbsence(id!!, navigateBack) },
                    registerAbsence = { model.registerAbsence(navigateBack) },
                    modifier = modifier.background(scheme.tintedBackground)
                )
            }

            else -> {}
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CreateEditAbsenceScreenUI(
    state: CreateEditAbsenceUiState,
    model: CreateEditAbsenceViewModel,
    editAbsence: Boolean = false,
    updateAbsence: () -> Unit,
    registerAbsence: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = LocalVivesNowColorScheme.current
    // HH:mm gives a 24-hour, zero-padded clock, so 9:05 shows as 09:05.
    val panelTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
    // No locale is given, so the month abbreviation follows the JVM default. Only the date fields
    // of the stored date-time are printed.
    val datumFormat = DateTimeFormatter.ofPattern("d MMM yyyy")

    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // Weights 1, 1.5 and 0.5 add up to 3, so the date field takes a third of the row, the
            // gap half and the time field a sixth. Because the weights fill the whole row, the
            // horizontal arrangement makes no visible difference.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                DateTimeField(
                    text = stringResource(R.string.start_datum),
                    value = datumFormat.format(state.startDate),
                    onClick = { model.toggleStartDatePicker() },
                    modifier = Modifier.weight(1f)
                )

                // Clicking any field only flips a visibility flag in the model. The matching
                // dialog is chosen at the bottom of this function.
                Spacer(modifier.weight(1.5f))

                DateTimeField(
                    text = stringResource(R.string.start_tijd),
                    value = state.startTime.format(panelTimeFormatter),
                    onClick = { model.toggleStartTimePicker() },
                    modifier = Modifier.weight(0.5f)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            // Uses the same 1 : 1.5 : 0.5 split as the start row, so the end fields line up under
            // the start fields.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                DateTimeField(
                    text = stringResource(R.string.eind_datum),
                    value = datumFormat.format(state.endDate),
                    onClick = { model.toggleEndDatePicker() },
                    modifier = Modifier.weight(1f)
                )

                Spacer(modifier = modifier.weight(1.5f))

                DateTimeField(
                    text = stringResource(R.string.eind_tijd),
                    value = state.endTime.format(panelTimeFormatter),
                    onClick = { model.toggleEndTimePicker() },
                    modifier = Modifier.weight(0.5f)
                )
            }

            Spacer(Modifier.height(80.dp))

            Text(
                stringResource(R.string.reden_van_afwezigheid_optioneel),
                modifier = Modifier.padding(bottom = 4.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = scheme.label.copy(alpha = 0.7f)
                )
            )

            Spacer(Modifier.height(8.dp))

            // Each keystroke goes to the model, and the field shows state.reason again, so the
            // text lives only in the view model.
            TextArea(
                value = state.reason,
                onValueChange = { model.setReason(it) },
                placeholder = "${stringResource(R.string.reden_van_afwezigheid)}..."
            )

            Text(
                text = stringResource(R.string.afwezigheid_note),
                modifier = Modifier.padding(top = 4.dp),
                color = scheme.label,
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(16.dp))
        // An empty string means no error, and the message area is left out entirely.
        if (state.errorMessage.isNotEmpty()) {
            ErrorMessage(errorMessage = state.errorMessage)
        }
        Spacer(Modifier.height(16.dp))
        // Its label and action both follow editAbsence, so edit mode saves changes and create mode
        // registers a new absence.
        SubmitButton(
            text = if (editAbsence)
                stringResource(R.string.sla_wijzigingen_op)
            else
                stringResource(R.string.afwezigheid_aanmaken),
            onClick = { if (editAbsence) updateAbsence() else registerAbsence() },
        )
    }
    if (state.showStartDatePicker) {
        // The picker state holds UTC-midnight millis, so the stored date is read as if it were UTC
        // to make the picker open on the same calendar day. The chosen millis are turned back into
        // a date in UTC below as well, so the picked day stays the same in any device zone.
        DatePickerModalForm(
            state.startDate.toInstant(ZoneOffset.UTC).toEpochMilli(),
            onDateSelected = {
                val localDateTime = LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(it!!),
                        ZoneOffset.UTC
                )
                model.setStartDate(localDateTime)
            },
            onDismiss = { model.toggleStartDatePicker() }
        )
    } else if (state.showEndDatePicker) {
        // The end date uses the same UTC round trip as the start date, and picking only changes
        // the end date.
        DatePickerModalForm(
            state.endDate.toInstant(ZoneOffset.UTC).toEpochMilli(),
            onDateSelected = {
                val localDateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(it!!),
                    ZoneOffset.UTC
                )
                model.setEndDate(localDateTime)
            },
            onDismiss = { model.toggleEndDatePicker() }
        )
    } else if (state.showStartTimePicker) {
        // Only hour and minute are copied, so the stored start time always has zero seconds. The
        // picker is closed after saving, and the dialog opens at the current start time.
        VivesTimePicker(
            onConfirm = {
                val localTime = LocalTime.of(it.hour, it.minute)
                model.setStartTime(localTime)
                model.toggleStartTimePicker()
            },
            onDismiss = { model.toggleStartTimePicker() },
            initialHour = state.startTime.hour,
            initialMinute = state.startTime.minute
        )
    } else if (state.showEndTimePicker) {
        // Works like the start time picker but writes the end time. Because of the else-if chain,
        // at most one dialog shows at a time, and start date takes priority if several flags are
        // set.
        VivesTimePicker(
            onConfirm = {
                val localTime = LocalTime.of(it.hour, it.minute)
                model.setEndTime(localTime)
                model.toggleEndTimePicker()
            },
            onDismiss = { model.toggleEndTimePicker() },
            initialHour = state.endTime.hour,
            initialMinute = state.endTime.minute
        )
    }
}

/**
 * A reusable date dialog. Its caller supplies the starting selection in epoch millis, or null for
 * no preselected day, and receives the picked millis on confirm.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerModalForm(
    initialSelectedDate: Long? = null,
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit
) {
    // The state is remembered while the dialog stays composed, so initialSelectedDate is read only
    // when the dialog first appears.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialSelectedDate
    )
    val scheme = LocalVivesNowColorScheme.current
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            // Pass the chosen date on and close the dialog
            TextButton(onClick = DatePickerConfirmAction(datePickerState, onDateSelected, onDismiss)) {
                // The label factory returns a function, which is called with this button's row
                // scope as its receiver.
                DatePickerOkLabel(scheme)(this)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // The cancel button closes the dialog through the same callback as a tap outside,
                // so no date is passed on.
                DatePickerCancelLabel(scheme)(this)
            }
        },
        colors = DatePickerDefaults.colors(containerColor = scheme.background),
    ) {
        // The mode toggle is hidden, so a date can be picked only from the calendar and not typed.
        // The same background color is given to both the dialog and the picker so the container
        // looks like one surface.
        DatePicker(
            state = datePickerState,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = scheme.background,
                titleContentColor = scheme.primary,
                headlineContentColor = scheme.onBackground,
                weekdayContentColor = scheme.primary,
                subheadContentColor = scheme.onSecondary,
                yearContentColor = scheme.onBackground,
                currentYearContentColor = scheme.secondary,
                selectedYearContentColor = scheme.onPrimary,
                selectedYearContainerColor = scheme.primary,
                dayContentColor = scheme.onBackground,
                disabledDayContentColor = scheme.onBackground.copy(alpha = 0.4f),
                selectedDayContentColor = scheme.onPrimary,
                selectedDayContainerColor = scheme.primary,
                todayContentColor = scheme.primary,
            )
        )
    }
}
