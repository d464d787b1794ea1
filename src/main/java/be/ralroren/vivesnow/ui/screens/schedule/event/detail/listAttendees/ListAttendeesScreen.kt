/*
 * Loads the registrations of one event through ListAttendeesViewModel and shows them in a list
 * under a title with a count, or a spinner while loading. The load is keyed on event id and type,
 * so a change of either reloads. An error draws nothing; it leaves the screen and passes the error
 * text up. Each row shows the name, the number and, when the timestamp parses, the registration
 * time.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.detail.listAttendees

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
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
import be.ralroren.vivesnow.models.EventType
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.dateformatter.DateTimeConverter

/**
 * The registrations of one event, newest first.
 * @param onError gets the error text; the screen is left first, so returning from the error does
 * not load again into the same error.
 */
@Composable
fun ListAttendeesScreen(
    eventId: String,
    eventType: EventType,
    onBack: () -> Unit,
    onError: (String) -> Unit,
    viewModel: ListAttendeesViewModel = viewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colors = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // The constant key sets the app bar title once per entry into composition.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.lijst_aanwezigheden))
    }
    // Keyed on both id and type, so a recomposition with the same pair does not load again.
    LaunchedEffect(eventId, eventType) {
        viewModel.loadRegistrations(eventId, eventType)
    }

    Column(modifier = Modifier.fillMaxSize().background(colors.background)) {
        when (state.apiState) {
            is ListAttendeesApiState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = colors.primary, strokeWidth = 4.dp)
                }
            }

            is ListAttendeesApiState.Error -> {
                // The Error branch draws nothing. Its constant key makes the effect run once while
                // the screen stays in the Error state.
                LaunchedEffect(true) {
                    onBack()
                    onError(context.getString(R.string.fout_bij_het_laden_van_registraties))
                }
            }

            is ListAttendeesApiState.Success -> {
                Column(modifier = Modifier.fillMaxSize().background(colors.tintedBackground).padding(16.dp)) {
                    // The count comes from amountOfRegistration, not from the list size, e.g. a
                    // title "Lab" with 3 registrations reads "Lab (3)".
                    Text(
                        "${state.title} (${state.amountOfRegistration})",
                        color = colors.onBackground,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                    // The empty notice appears above a LazyColumn that is still composed but has
                    // no rows.
                    if (state.registrations.isEmpty()) {
                        Text(stringResource(R.string.geen_registraties), color = colors.onBackground)
                    }
                    LazyColumn {
                        items(state.registrations) { registration ->
                            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                                Text(
                                    "${registration.firstName} ${registration.lastName}",
                                    color = colors.onBackground,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(registration.kulNumber, color = colors.label)
                                // When the timestamp does not convert, the time line is left out
                                // and the row shows only name and number.
                                DateTimeConverter.convertApiFormatWithMillisecondsToLocalDateTime(registration.timestamp)
                                    ?.let { Text(DateTimeConverter.convertToAttendeesFormat(it), color = colors.label) }
                            }
                            // The divider follows every row, the last one included.
                            HorizontalDivider(color = colors.searchColleaguesListDivider)
                        }
                    }
                }
            }
        }
    }
}
