/*
 * Shows public transport around the campuses in two tabs fed by one TransportViewModel. Tab 0
 * picks a campus and a bus stop and shows the stop's info page in a WebView. Tab 1 picks a campus
 * station and another station and lists the train connections between them. Each tab has its own
 * api state, which chooses between spinner, error and content. User choices go to the view model's
 * selection and toggle methods, and the new state flows back through uiState.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.Train
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.VivesDropdown
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.Duration

/**
 * Bus stops of a campus and train connections from or to a campus station, in two tabs.
 * @param startTrain opens the train tab first
 */
@Composable
fun PublicTransportScreen(
    startTrain: Boolean,
    viewModel: TransportViewModel = viewModel(
        factory = GenericViewModelFactory(LocalContext.current, TransportViewModel::class.java)
    )
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val colors = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current
    // rememberSaveable keeps the tab across configuration changes. startTrain only sets the first
    // value, so a later change of startTrain does not switch tabs.
    var selectedTab by rememberSaveable { mutableIntStateOf(if (startTrain) 1 else 0) }

    LaunchedEffect(true) {
        appBarState.value = AppBarState(title = context.getString(R.string.openbaar_vervoer))
    }

    Column(modifier = Modifier.fillMaxSize().background(colors.background)) {
        TabRow(
            selectedTabIndex = selectedTab,
            containerColor = colors.background,
            contentColor = colors.primary
        ) {
            Tab(
                selected = selectedTab == 0,
                onClick = { selectedTab = 0 },
                text = { Text(stringResource(R.string.bus)) },
                icon = { Icon(Icons.Default.DirectionsBus, contentDescription = null) }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { selectedTab = 1 },
                text = { Text(stringResource(R.string.train)) },
                icon = { Icon(Icons.Default.Train, contentDescription = null) }
            )
        }
        // The selected tab decides whose state is shown. For example, if bus data loaded but train
        // data failed, tab 0 shows the stops while tab 1 shows the error.
        when (val apiState = if (selectedTab == 0) state.busApiState else state.trainApiState) {
            is OVApiState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = colors.primary, strokeWidth = 4.dp)
                }
            }

            is OVApiState.Error -> {
                Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                    ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                }
            }

            is OVApiState.Success -> {
                // apiState is smart-cast to Success here. Only the train tab gets its reloading
                // flag, so during a train reload the list stays on screen under an overlay.
                if (selectedTab == 0) BusTab(viewModel, state) else TrainTab(viewModel, state, apiState.reloading)
            }
        }
    }
}

@Composable
private fun BusTab(viewModel: TransportViewModel, state: TransportUiState) {
    val colors = LocalVivesNowColorScheme.current
    // With no campus chosen, the bus tab returns before drawing anything and leaves the area
    // blank.
    val campus = state.selectedCampus ?: return
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.select_a_campus), color = colors.label)
        // The dropdown reports the choice to the view model; the stop list below shows whatever
        // state.busses then holds.
        VivesDropdown(
            modifier = Modifier.fillMaxWidth(),
            options = state.campusListBus,
            defaultOption = campus,
            optionText = { it.name },
            onOptionSelected = { viewModel.onCampusSelectedBus(it) }
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(stringResource(R.string.kies_een_halte), color = colors.label)
        // Without a selected stop, the no-departures text ends the column early. return@Column
        // leaves only this lambda, not BusTab.
        val bus = state.selectedBus
        if (bus == null) {
            Text(stringResource(R.string.geen_doorkomsten), color = colors.onBackground)
            return@Column
        }
        // A new campus brings a new list of stops, so the dropdown starts again from its stop.
        key(campus) {
            VivesDropdown(
                modifier = Modifier.fillMaxWidth(),
                options = state.busses,
                defaultOption = bus,
                optionText = { it.halteNaam },
                onOptionSelected = { viewModel.onBusSelected(it) }
            )
        }
        Text(bus.adres, color = colors.onBackground, modifier = Modifier.padding(vertical = 8.dp))
        // The stop's departures are on its info page.
        key(bus.infoUrl) {
            // The factory runs only when the view is created, and there is no update block. That
            // is why key(bus.infoUrl) around it builds a new WebView whenever the stop's URL
            // changes.
            AndroidView(
                factory = {
                    WebView(it).apply {
                        // JavaScript is switched on so that scripted parts of the info page run.
                        settings.javaScriptEnabled = true
                        // Setting a WebViewClient keeps links opening inside this view instead of
                        // handing them to a browser app.
                        webViewClient = WebViewClient()
                        loadUrl(bus.infoUrl)
                    }
                },
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
        }
    }
}

@Composable
private fun TrainTab(viewModel: TransportViewModel, state: TransportUiState, reloading: Boolean) {
    val colors = LocalVivesNowColorScheme.current
    // Plain remember is used, so an open search dialog does not survive a configuration change.
    var showStationSearch by remember { mutableStateOf(false) }
    // Kept as a MutableState object so the dialog content can read and write it. Because it lives
    // in TrainTab, the query stays when the dialog closes and reopens.
    val searchQuery = remember { mutableStateOf("") }
    // Holds the open or closed state of each train leg, keyed by the leg's hashCode; a missing key
    // counts as closed. The map lives as long as TrainTab and is shared by every card.
    val expandedStops = remember { mutableStateMapOf<Int, Boolean>() }

    // Draws nothing until a campus station is selected.
    val campusDropdown: @Composable () -> Unit = {
        val campusStation = state.selectedCampusStation
        if (campusStation != null) {
            VivesDropdown(
                modifier = Modifier.fillMaxWidth(),
                options = state.campusStations,
                defaultOption = campusStation,
                optionText = { it.name },
                onOptionSelected = { viewModel.onCampusSelectedTrain(it) }
            )
        }
    }
    // The label falls back to a prompt until a station is chosen; tapping it opens the search
    // dialog.
    val stationButton: @Composable () -> Unit = {
        OutlinedButton(onClick = { showStationSearch = true }, modifier = Modifier.fillMaxWidth()) {
            Text(state.selectedStation?.name ?: stringResource(R.string.kies_een_station), color = colors.onBackground)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.treinen_van), color = colors.label)
                    // reverseSearch swaps the two slots. Normally trains go from the campus
                    // station to the chosen station; reversed, they go from the chosen station to
                    // the campus station.
                    if (state.reverseSearch) stationButton() else campusDropdown()
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(stringResource(R.string.naar), color = colors.label)
                    if (state.reverseSearch) campusDropdown() else stationButton()
                }
                // Only asks the view model to flip; the slots swap when the new reverseSearch
                // arrives in state.
                IconButton(onClick = { viewModel.toggleReverseSearch() }) {
                    Icon(Icons.Default.SwapVert, contentDescription = null, tint = colors.primary)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // A missing station takes priority over an empty result, so the no-trains text only
            // appears after a station is chosen.
            if (state.selectedStation == null) {
                Text(stringResource(R.string.selecteer_een_station), color = colors.onBackground)
            } else if (state.trains.isEmpty()) {
                Text(stringResource(R.string.no_trains_available), color = colors.onBackground)
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keys come from each train's hashCode through ItemKeyAt, so rows follow their
                    // trains when the list changes rather than their positions.
                    items(
                        count = state.trains.size,
                        key = ItemKeyAt({ it.hashCode() }, state.trains),
                        contentType = ItemContentTypeAt(NullKeyFunction, state.trains)
                    ) { index ->
                        TrainCard(state.trains[index], expandedStops)
                    }
                }
            }
        }
        // Drawn after the Column inside the Box, so it sits on top. The half-transparent
        // background dims the list, and the spinner is centred over it.
        if (reloading) {
            Box(
                modifier = Modifier.fillMaxSize().background(colors.background.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colors.primary, strokeWidth = 4.dp)
            }
        }
    }

    if (showStationSearch) {
        // Remembered inside the if, so each opening of the dialog gets a fresh FocusRequester.
        val focusRequester = remember { FocusRequester() }
        // A case-insensitive substring match, redone on every recomposition. An empty query keeps
        // all stations, and "ge" matches any name with "Ge" anywhere in it.
        val filteredStations = state.allStations.filter { it.name.contains(searchQuery.value, ignoreCase = true) }
        // The two callbacks let the dialog content select a station in the view model and close
        // the dialog. Dismissing the dialog from outside goes through onDismissRequest.
        Dialog(
            onDismissRequest = { showStationSearch = false },
            content = stationSearchDialogContent(
                focusRequester,
                colors,
                searchQuery,
                filteredStations,
                { viewModel.onStationSelected(it) },
                { showStationSearch = false }
            )
        )
    }
}

@Composable
private fun TrainCard(train: TrainVM, expandedStops: SnapshotStateMap<Int, Boolean>) {
    val colors = LocalVivesNowColorScheme.current
    // A single leg is a direct train: 1 via gives 0 transfers and 3 vias give 2. An empty list
    // gives -1, which the check below also hides.
    val transfers = train.vias.size - 1
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = colors.dashboardCard)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A cancelled train shows its times in the error colour and struck through.
                Text(
                    "${formatTime(train.departureTime)} - ${formatTime(train.arrivalTime)}",
                    color = if (train.isCanceled) colors.error else colors.onBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textDecoration = if (train.isCanceled) TextDecoration.LineThrough else null
                )
                DelayText(train.departureDelay)
                Spacer(modifier = Modifier.weight(1f))
                train.trainTypes.forEach { TrainTypeIcon(it) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The platform turns to the warning colour when departurePlatformNormal is false.
                Text(
                    "${stringResource(R.string.spoor)} ${train.departurePlatform}",
                    color = if (train.departurePlatformNormal) colors.onBackground else colors.warning
                )
                Text(formatDuration(train.duration), color = colors.onBackground)
                // Singular and plural come from separate resources, both given the count: 1 picks
                // overstap and 2 picks overstap_plural.
                if (transfers > 0) {
                    Text(
                        if (transfers == 1) stringResource(R.string.overstap, transfers)
                        else stringResource(R.string.overstap_plural, transfers),
                        color = colors.onBackground
                    )
                }
            }
            train.alerts.forEach { Text(it, color = colors.warning, fontSize = 12.sp) }
            // A leg not yet in the map reads as null, and == true turns that into collapsed.
            train.vias.forEach { via ->
                ViaDetail(via, expandedStops[via.hashCode()] == true, ToggleExpandedStop(expandedStops, via))
            }
        }
    }
}

@Composable
private fun ViaDetail(via: TrainViaDetail, expanded: Boolean, onToggle: () -> Unit) {
    val colors = LocalVivesNowColorScheme.current
    // Legs without intermediate stops cannot be tapped and show no arrow.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = via.stops.isNotEmpty(), onClick = onToggle)
            .padding(top = 8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TrainTypeIcon(via.type)
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                "${via.trainName} → ${via.destination}",
                color = colors.onBackground,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            if (via.stops.isNotEmpty()) {
                Icon(
                    if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = stringResource(R.string.tussenstops),
                    tint = colors.onBackground
                )
            }
        }
        // The start and end station lines always show; the stops between them appear only while
        // the leg is expanded.
        StationLine(via.startStation)
        if (expanded) {
            // IntrinsicSize.Min sizes the row to its text column, so the fillMaxHeight canvas
            // draws the divider exactly as tall as the list of stops.
            Row(modifier = Modifier.height(IntrinsicSize.Min).padding(start = 12.dp)) {
                Canvas(modifier = Modifier.width(2.dp).fillMaxHeight(), onDraw = DashedDividerDraw(colors))
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text(stringResource(R.string.tussenstops), color = colors.label, fontSize = 12.sp)
                    via.stops.forEach { stop ->
                        Row {
                            Text("${formatTime(stop.departureTimestamp)}  ${stop.stationName}", color = colors.onBackground, fontSize = 14.sp)
                            DelayText(stop.delay)
                        }
                    }
                }
            }
        }
        StationLine(via.endStation)
    }
}

@Composable
private fun StationLine(station: StationDetail) {
    val colors = LocalVivesNowColorScheme.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("${formatTime(station.timestamp)}  ${station.stationName}", color = colors.onBackground)
        DelayText(station.delay)
        Spacer(modifier = Modifier.weight(1f))
        // A platform is printed only when the data has one; the warning colour marks a platform
        // that is not the normal one.
        if (station.platformNumber.isNotEmpty()) {
            Text(
                "${stringResource(R.string.spoor)} ${station.platformNumber}",
                color = if (station.platformIsNormal) colors.onBackground else colors.warning
            )
        }
    }
}

@Composable
private fun TrainTypeIcon(type: TrainType) {
    // The modifier order sets the layout: 4 dp of outer start padding, then a 24 dp square with
    // the rounded fill, then 2 dp of inner padding. That leaves a 20 dp icon inside a slot 28 dp
    // wide.
    Icon(
        getTrainIcon(type),
        contentDescription = type.name,
        tint = type.color,
        modifier = Modifier
            .padding(start = 4.dp)
            .size(24.dp)
            .background(type.fillColor, RoundedCornerShape(4.dp))
            .padding(2.dp)
    )
}

@Composable
private fun DelayText(delay: Duration) {
    // A zero or negative delay shows nothing. Minutes are whole and rounded down, so a 90 second
    // delay shows +1.
    if (delay.isPositive()) {
        Text(" +${delay.inWholeMinutes}", color = LocalVivesNowColorScheme.current.error, fontWeight = FontWeight.Bold)
    }
}

/**
 * Composable only because it reads string resources. A 95 minute trip gives 1 hour and 35 minutes
 * in the hours form; a 45 minute trip uses the minutes-only form.
 */
@Composable
private fun formatDuration(duration: Duration): String {
    val hours = duration.inWholeHours
    // Modulo 60 keeps only the minutes beyond the whole hours; seconds are dropped.
    val minutes = duration.inWholeMinutes % 60
    return if (hours > 0) "$hours ${stringResource(R.string.uur)} $minutes ${stringResource(R.string.min)}"
    else "$minutes ${stringResource(R.string.min)}"
}

// Times from the rail API are epoch seconds.
private fun formatTime(epochSeconds: Long): String =
    Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"))
