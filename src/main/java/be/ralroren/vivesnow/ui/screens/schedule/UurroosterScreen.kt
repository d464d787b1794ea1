/*
 * Shows the schedule screen: it collects the view model's UI state and, depending on its API
 * state, draws a loading spinner, an error view or the event schedule. Each time the screen enters
 * composition, it installs its own app bar content in the shared app bar state: a today-button row
 * and the action buttons. On an error it checks internet and API reachability, then navigates to a
 * no-internet or no-server screen. A 403 error instead shows a prompt that opens a full-size
 * dialog with a WebView for granting permission. A date picker modal is also provided; its confirm
 * and cancel button contents come from helper functions.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule.Schedule
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/*
    @param viewModel: [UurroosterViewModel] to provide the logic and data for the Uurrooser screen.
    @param navigateToEventDetail: Function to handle the navigation to the event details screen.
    @param navigateToAddEditCustomEvent: Function to handle the navigation to the add/edit custom event screen.
    @param navigateToNoInternet: Function to handle the navigation to the no internet screen.
    @param navigateToFilterEvents: Function to handle the navigation to the filter events screen.
    @param navigateToNoConnectionToServer: Function to handle the navigation to the no connection to server screen.
    @param refresh: Boolean to trigger a refresh of the data.
    @param refreshDashboardScreen: Function to trigger a refresh of the dashboard screen.
    @param onResetRefresh: Function to reset the refresh state.
 */
@Composable
fun UurroosterScreen(
    viewModel: UurroosterViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            UurroosterViewModel::class.java
        )
    ),
    navigateToEventDetail: (List<Event>) -> Unit,
    navigateToAddEditCustomEvent: () -> Unit,
    navigateToNoInternet: () -> Unit,
    navigateToFilterEvents: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    onResetRefresh: () -> Unit,
    refresh: Boolean,
    refreshDashboardScreen: () -> Unit,
) {
    // This runs in the composable body rather than in an effect, so the dashboard refresh callback
    // fires on every recomposition of this screen, not only on the first one.
    refreshDashboardScreen()
    val context = LocalContext.current
    // Each new value emitted by uiState recomposes this screen, which re-evaluates the when on
    // apiState below.
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val checkApiConnection =
        remember { CheckerApiConnection(context) }
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // Keyed on a constant, so this runs once each time the screen enters composition. The actions
    // collect uiState themselves, so they follow later changes.
    LaunchedEffect(key1 = true) {
        // Assigning a new AppBarState replaces whatever left and right actions the previous screen
        // had put there, so these buttons only appear after this effect has run.
        appBarState.value = AppBarState(
            actionsLeft = { TodayButtonRowContent(viewModel, colorScheme)(this) },
            actions = {
                with(
                    UurroosterActionButtons(
                        navigateToAddEditCustomEvent,
                        navigateToFilterEvents,
                        viewModel.uiState.collectAsState(),
                        colorScheme,
                        viewModel
                    )
                ) { Content() }
            }
        )
    }

    // This is evaluated during composition, so onResetRefresh must make refresh false. Otherwise
    // every recomposition while it stays true calls loadEventsFromRefresh again.
    if(refresh){
        viewModel.loadEventsFromRefresh()
        onResetRefresh()
    }



    // Exactly one branch of the when below is drawn, chosen by the current apiState. Any state
    // other than Loading, Error or Success draws nothing.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // show content depending on the API state
        when (val apiState = uiState.apiState) {
            is ScheduleApiState.Loading -> {
                // The Box fills the whole area so the spinner sits in the center of the screen
                // rather than at the top-left of the Column.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = colorScheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is ScheduleApiState.Error -> {
                // check if user has internet connection
                val errorMessage = apiState.message
                // The code decides which error view is shown. The message is used only as the
                // effect key and as the argument for the no-server navigation.
                val errorCode = apiState.code

                // Only code 403 gets the dedicated permission screen. Every other code, including
                // any other 4xx or 5xx, falls back to the generic translated error message.
                if (errorCode == 403) {
                    Error403Screen(viewModel = viewModel)
                } else {
                    ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                }
                // Keyed on the message text, so the check re-runs only when the message changes.
                // If both internet and API are reachable, nothing navigates and only the 403
                // screen or the message is shown.
                LaunchedEffect(errorMessage) {
                    // Internet is checked before the API, so when both are down the user goes to
                    // the no-internet screen, never the no-server one. The API check is skipped
                    // entirely without internet.
                    if (CheckerConnection(context).hasInternetConnection()) {
                        // if so, check if user has api connection
                        if (!CheckerApiConnection(context).hasApiConnection()) {
                            // if user does not have api connection show error message and redirect to NoConnectionToServer
                            navigateToNoConnectionToServer(errorMessage)
                        }
                    } else {
                        // if user does not have internet connection, redirect to NoInternetConnection
                        navigateToNoInternet()
                    }
                }
            }

            is ScheduleApiState.Success -> {
                // events loaded successfully, show list of events
                UurroosterScreenUI(
                    uiState = uiState,
                    viewModel = viewModel,
                    navigateToEventDetail = navigateToEventDetail
                )
            }


            else -> {}
        }
    }
}

/**
 * Shows a centered warning and a button for a 403 response. The button opens a dialog that hosts
 * the permission WebView, and that dialog is hidden again either by a dismiss request or by the
 * WebView's close callback.
 */
@Composable
fun Error403Screen(viewModel: UurroosterViewModel) {
    val colorScheme = LocalVivesNowColorScheme.current
    // The dialog flag lives only in this composable, so if the 403 screen leaves composition, for
    // example after a reload changes the state, the dialog closes and resets to hidden.
    var showDialog by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // The icon, message and button are stacked and centered on both axes inside the
        // full-screen background Box.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "Warning",
                modifier = Modifier.size(48.dp),
                tint = colorScheme.warning
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.errormessage_403),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = colorScheme.warning,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Clicking only flips showDialog to true. The dialog itself is drawn by the if block
            // after the Box.
            Button(
                onClick = { showDialog = true },
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorScheme.warning,
                    contentColor = colorScheme.onPrimary
                )
            ) {
                Text(
                    text = stringResource(R.string.toestemming_verlenen),
                    color = colorScheme.onPrimary
                )
            }
        }
    }

    // Because usePlatformDefaultWidth is false, the dialog is not capped to the platform's default
    // width. The inner Box can therefore fill the screen, minus its 16dp padding, with a white
    // background behind the page.
    if (showDialog) {
        Dialog(
            onDismissRequest = { showDialog = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .background(Color.White),
                contentAlignment = Alignment.TopStart,
            ) {
                // The NavController is taken from the composition local here and handed down, so
                // the WebView client receives the same controller the app navigates with.
                val nav = LocalNavController.current
                ToestemmingWebView(nav, onCloseDialog = { showDialog = false })
            }
        }
    }
}

/**
 * Hosts a platform WebView that opens the timetable authorize page. Its client receives the
 * dialog-close callback and the NavController.
 */
@Composable
fun ToestemmingWebView(nav: NavController, onCloseDialog: () -> Unit) {
    val context = LocalContext.current
    // The factory runs once when the view is first created, and update is empty, so recompositions
    // never reload the page. The 64dp bottom padding keeps the WebView from covering the bottom
    // strip of the dialog box.
    AndroidView(
        factory = {
            WebView(context).apply {
                // Match-parent sizing makes the WebView fill the dialog's Box instead of wrapping
                // its content.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // JavaScript is turned on for this WebView so scripts in the loaded authorize page
                // can run.
                settings.javaScriptEnabled = true
                webViewClient = ToestemmingWebViewClient(onCloseDialog, nav)
                // The address is the build-config base link with the authorize path appended by
                // plain string concatenation.
                loadUrl(be.ralroren.vivesnow.BuildConfig.VIVESPLUS_BASE_LINK + "mobile/timetable/authorize/")
            }
        },
        modifier = Modifier.padding(bottom = 64.dp),
        update = {}
    )
}


/*
    This composable function will display a schedule of events.
    It will display a [Schedule] so that the user get a good view of the events

*/
@Composable
fun UurroosterScreenUI(
    modifier: Modifier = Modifier,
    uiState: ScheduleUiState,
    viewModel: UurroosterViewModel,
    events: List<Event> = (uiState.apiState as ScheduleApiState.Success).events,
    navigateToEventDetail: (List<Event>) -> Unit,
) {
    // The events parameter defaults to a cast of uiState.apiState to Success, so calling this
    // without passing events while the state is not Success throws. UurroosterScreen only calls it
    // from the Success branch.
    val colorScheme = LocalVivesNowColorScheme.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // divider
        Spacer(
            modifier = modifier
                .height(5.dp)
                .background(colorScheme.onBackground)
        )
        // An empty successful result shows a red warning with a no-lessons message instead of an
        // empty schedule grid.
        if (events.isNotEmpty()) {
            val resetKey = uiState.resetKey
            val twoDayView = uiState.twoDayView
            val isPaginating = uiState.isPaginating
            // Schedule receives only the date part of the selected date. The reset key, two-day
            // flag and pagination flag all come straight from the same uiState snapshot.
            val selectedDate = uiState.selectedDate.toLocalDate()
            // Scrolling past either end of the loaded range calls back into the view model to page
            // forward or backward, and resetKey changes are routed back to the view model too.
            Schedule(
                events = events,
                twoDayView = twoDayView,
                isPaginating = isPaginating,
                loadMoreEvents = { viewModel.loadMoreEvents() },
                loadPreviousEvents = { viewModel.loadPreviousEvents() },
                changeResetKey = { viewModel.changeResetKey(it) },
                resetKey = resetKey,
                onClick = { clickedList -> navigateToEventDetail(clickedList) },
                selectedDate = selectedDate,
            )
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // This warning uses fixed red instead of the theme's warning color that the 403
                // screen uses.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = "Error",
                    modifier = Modifier.size(48.dp),
                    tint = Color.Red
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.error_schedule_no_lessons),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color.Red,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}


/*
    This composable function will display a date picker modal.
    @param onDateSelected: pass the selected date to this function
    @param onDismiss: call this function when the user cancels the selection
*/
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerModal(
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit
) {
    // The state starts with no selected day, so its selected millis are null until the user taps a
    // date. That is why onDateSelected takes a nullable Long.
    val datePickerState = rememberDatePickerState()
    val colorScheme = LocalVivesNowColorScheme.current

    // Tapping outside the dialog and pressing Cancel both call the same onDismiss. The confirm
    // button delegates to DatePickerConfirmAction, which receives the state and both callbacks.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = DatePickerConfirmAction(datePickerState, onDateSelected, onDismiss)
            ) { DatePickerConfirmButtonContent(colorScheme)(this) }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) { DatePickerCancelButtonContent(colorScheme)(this) }
        },
        colors = DatePickerDefaults.colors(
            containerColor = colorScheme.background
        ),
    ) {
        // Turning off showModeToggle keeps the calendar grid as the only input mode, so the user
        // cannot switch to typing a date.
        DatePicker(
            state = datePickerState,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = colorScheme.background,
                titleContentColor = colorScheme.primary,
                headlineContentColor = colorScheme.onBackground,
                weekdayContentColor = colorScheme.primary,
                subheadContentColor = colorScheme.onSecondary,
                selectedDayContentColor = colorScheme.onPrimary,
                selectedDayContainerColor = colorScheme.primary,
                todayContentColor = colorScheme.primary,
                dayContentColor = colorScheme.onBackground,
                disabledDayContentColor = colorScheme.onBackground.copy(alpha = 0.4f),
                yearContentColor = colorScheme.onBackground,
                currentYearContentColor = colorScheme.secondary,
                selectedYearContentColor = colorScheme.onPrimary,
                selectedYearContainerColor = colorScheme.primary,
            ),
        )
    }
}
