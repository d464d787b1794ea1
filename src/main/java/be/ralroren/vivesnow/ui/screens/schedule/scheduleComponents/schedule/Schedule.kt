package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.GroupKey
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.header.AllEventsRow
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.header.ScheduleHeader
import be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.sidebar.ScheduleSidebar
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.PreferencesManager
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * Modular schedule view composed of multiple smaller components.
 *
 * This component handles:
 * 1. Positioning events based on their start and end time
 * 2. Grouping identical events (same title, start, end and type) into a single entry
 * 3. Displaying the current time indicator on the current day
 * 4. Horizontal and vertical scrolling with a header and sidebar that stay in sync
 * 5. Loading more or previous events when scrolling near the edges
 * 6. Persisting the zoom level
 *
 * @param events List of events to display in the schedule
 * @param twoDayView Whether the wider day columns are used
 * @param isPaginating Whether events are being loaded; shows a loading overlay
 * @param loadMoreEvents Called when scrolling near the end of the schedule
 * @param loadPreviousEvents Called when scrolling near the start of the schedule
 * @param minDate First date in the schedule (earliest date to show)
 * @param maxDate Last date in the schedule (latest date to show)
 * @param resetKey When true, scrolls to the selected day and the current hour
 * @param changeResetKey Callback used to clear the reset key after scrolling
 * @param onClick Callback when an event is clicked, with all events of its group
 * @param selectedDate Day to scroll to; today when null
 * @param eventContent Composable to display for each event
 * @param modifier Modifier for the schedule container
 */
@Composable
fun Schedule(
    events: List<Event>,
    twoDayView: Boolean,
    isPaginating: Boolean,
    loadMoreEvents: () -> Unit,
    loadPreviousEvents: () -> Unit,
    minDate: LocalDate = events.minByOrNull { it.startTime }!!.startTime.toLocalDate(),
    maxDate: LocalDate = events.maxByOrNull { it.endTime }!!.endTime.toLocalDate(),
    resetKey: Boolean = false,
    changeResetKey: (Boolean) -> Unit,
    onClick: (List<Event>) -> Unit,
    selectedDate: LocalDate? = null,
    eventContent: @Composable (Event, onEventClick: (Event) -> Unit, count: Int) -> Unit = { event, onEventClick, count -> ScheduleEvent(event, onEventClick, count) }
    ,modifier: Modifier = Modifier,

    ) {
    val today = LocalDate.now()
    val selectedDateDay = selectedDate ?: today

    // The selected day's column index counted from minDate. With minDate on a
    // Monday and a Wednesday selected it is 2, and it is negative for days before minDate.
    val selectedDayIndex = ChronoUnit.DAYS.between(minDate, selectedDateDay).toInt()
    // This is negative when today is before minDate. The time indicator checks the range before
    // drawing.
    val todayIndex = ChronoUnit.DAYS.between(minDate, today).toInt()

    val colorScheme = LocalVivesNowColorScheme.current
    val density = LocalDensity.current
    val dayWidthDp: Dp = if (twoDayView) 175.dp else 87.dp
    val context = LocalContext.current
    // Read saved zoom or default to 1f
    val savedScale = PreferencesManager().getStringFromPreferences(context, "scheduleZoom")?.toFloatOrNull() ?: 1f
    var scale by remember { mutableStateOf(savedScale) }
    // A zoom of 1.5 gives 105dp per hour.
    val hourHeightDp: Dp = 70.dp * scale

    val now = LocalTime.now()
    val currentTimePx = remember(now, density) {
        // 14:30 gives 14.5 hours, which is multiplied by the scaled hour height in pixels.
        val hours = now.hour + now.minute / 60f
        hours * density.run { hourHeightDp.toPx() }
    }
    // Precompute scroll offsets
    val targetX = remember(selectedDayIndex, dayWidthDp, density) { density.run { (selectedDayIndex * dayWidthDp).toPx() }.roundToInt() }
    // This leaves 500 px above the current time in view. It is clamped at 0 so early hours don't
    // give a negative scroll, for example 300 px becomes 0.
    val targetY = remember(currentTimePx) { (currentTimePx.roundToInt() - 500).coerceAtLeast(0) }

    val horizontalScrollState = rememberScrollState(targetX)
    val verticalScrollState = rememberScrollState(targetY)


    var isZooming by remember { mutableStateOf(false) }

    var sidebarWidth by remember { mutableIntStateOf(0) }

    var prevTwoDayView by remember { mutableStateOf(twoDayView) }

    var prevEventsSize by remember { mutableStateOf(events.size) }
    var prevMinDate by remember { mutableStateOf(minDate) }

    // Persist zoom when gesture ends
    LaunchedEffect(isZooming) {
        if (!isZooming) {
            // This also runs on first composition, because isZooming starts false. It writes back
            // the value that was read.
            PreferencesManager().writeStringToPreferences(context, "scheduleZoom", scale.toString())
        }
    }

    LaunchedEffect(twoDayView) {
        if (prevTwoDayView != twoDayView) {
            if (twoDayView){
                // Scaling by the ratio of the two column widths keeps the same day at the left
                // edge, so 870 px becomes 1750 px. These factors must match the widths chosen for
                // dayWidthDp.
                horizontalScrollState.scrollTo((horizontalScrollState.value * (175f / 87f)).toInt())
            } else { horizontalScrollState.scrollTo((horizontalScrollState.value * (87f / 175f)).toInt()) }
        }
        // Updating prevTwoDayView after the check means the first launch never rescales, because
        // prev and current are equal.
        prevTwoDayView = twoDayView
    }

    // Scroll to the selected day and current hour when resetKey is set
    LaunchedEffect(resetKey) {
        if (resetKey) {
            val xPx = density.run { (selectedDayIndex * dayWidthDp).toPx() }
                .roundToInt()
            verticalScrollState.scrollTo((currentTimePx.roundToInt() - 500).coerceAtLeast(0))
            horizontalScrollState.scrollTo(xPx)
            // Clearing the key lets a later true value start this effect again.
            changeResetKey(false)
        }
    }

    // Handle event changes to maintain scroll position when loading previous events
    LaunchedEffect(events.size, minDate) {
        // If we have more events now than before and minDate has changed,
        // it means we've loaded previous events
        if (events.size > prevEventsSize && prevEventsSize > 0) {
            // Calculate the difference in days between old and new minDate
            val daysDiff = ChronoUnit.DAYS.between(minDate, prevMinDate).toInt()

            // daysDiff is positive only when the new minDate is earlier than the previous one, so
            // new columns were added at the start. Shifting by daysDiff column widths keeps the
            // same day in view. For example, 7 new days at 87dp and density 2 shift by 7 × 174 =
            // 1218 px.
            if (daysDiff > 0) {
                // Scroll to compensate for the new days added at the start
                val scrollCompensationX = daysDiff * density.run { dayWidthDp.toPx() }
                horizontalScrollState.scrollBy(scrollCompensationX)
            }
        }

        // Update previous values for next comparison
        if (events.size != prevEventsSize) {
            prevEventsSize = events.size
        }
        if (minDate != prevMinDate) {
            prevMinDate = minDate
        }
    }

    // The collector below outlives recompositions, so it reads the latest isPaginating from here.
    val paginating by rememberUpdatedState(isPaginating)
    // Monitor horizontal scroll position and trigger load more/previous when near edges
    LaunchedEffect(horizontalScrollState) {
        // The debounce stops a fling from calling the loaders at every pixel, and
        // distinctUntilChanged drops repeats of the same settled position.
        snapshotFlow { horizontalScrollState.value }
            .debounce(250L)
            .distinctUntilChanged()
            .collect { scrollX ->
                // Skip if already paginating
                if (paginating) return@collect

                // Calculate scroll position in days
                val dayWidthPx = (dayWidthDp.value * density.density).toDouble()
                val currentDayPosition = (scrollX.toDouble() / dayWidthPx)

                // Visible width in days
                val screenWidthDays = horizontalScrollState.viewportSize / dayWidthPx

                // Total scrollable content in days
                val totalDays = (horizontalScrollState.maxValue + horizontalScrollState.viewportSize) / dayWidthPx

                // Use relative threshold - trigger when user scrolls past 70% of visible content
                val triggerThreshold = screenWidthDays * 0.7

                // Check if we're near the end (need to load more/future events)
                if (currentDayPosition + screenWidthDays >= totalDays - triggerThreshold) {
                    loadMoreEvents()
                }
                // Check if we're near the start (need to load previous/past events)
                else if (currentDayPosition <= triggerThreshold) { // Use same threshold for consistency
                    loadPreviousEvents()
                }
            }
    }

    // Extract all-day events and regular events
    val allDayEvents = events.filter { it.isAllDay }
    // The title is trimmed and lowercased, so events differing only in case or surrounding spaces
    // share one group.
    val eventsGroupedBy: Map<GroupKey, List<Event>> = events
        .groupBy { e ->
            GroupKey(
                title = e.title.trim().lowercase(),
                startTime = e.startTime,
                endTime = e.endTime,
                type = e.type
            )
        }

    // One event stands for each group. All-day events are left out here because they get their own
    // row.
    val timedEvents = eventsGroupedBy.values.map { it.first() }.filter { !it.isAllDay }

    Box(modifier = modifier.fillMaxSize()) {

        Column(modifier = Modifier
            .fillMaxSize(), verticalArrangement = Arrangement.Top){

            ScheduleHeader(
                minDate = minDate,
                maxDate = maxDate,
                modifier = Modifier
                    .padding(start = with(LocalDensity.current) { sidebarWidth.toDp() })
                    .horizontalScroll(horizontalScrollState, enabled = !isZooming),
                dayWidth = dayWidthDp
                )

            Box(modifier = Modifier.weight(1f)) {
                //Body
                Row (modifier = Modifier.fillMaxSize()){

                    // Schedule sidebar with hours
                    ScheduleSidebar(
                        hourHeight = hourHeightDp,
                        modifier = Modifier
                            .verticalScroll(verticalScrollState, enabled = !isZooming)
                            .onGloballyPositioned { coordinates ->
                                // Save the width of the content
                                sidebarWidth = coordinates.size.width
                            }
                    )
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(verticalScrollState, enabled = !isZooming)
                        .horizontalScroll(horizontalScrollState, enabled = !isZooming)) {
                        // Schedule content area
                        BasicSchedule(
                            events = timedEvents,
                            // A pinch sets the zoom; single-finger drags are left to the scroll containers.
                            modifier = Modifier.pointerInput(Unit) {
                                awaitEachGesture {
                                    awaitTransformGestures(verticalScrollState, { isZooming = true }, { _, _, zoom, _ -> scale *= zoom }, { isZooming = false })
                                }
                            },
                            eventContent = { event: Event ->
                                val groupKey = GroupKey(
                                    title = event.title.trim().lowercase(),
                                    startTime = event.startTime,
                                    endTime = event.endTime,
                                    type = event.type
                                )
                                if (eventsGroupedBy.keys.contains(groupKey)) {
                                    // The group size is passed as the count, and a click hands
                                    // over every event in the group.
                                    val overlapCount = eventsGroupedBy[groupKey]!!.size
                                    eventContent(event, GroupedEventsClick(onClick, eventsGroupedBy, groupKey), overlapCount)
                                } else {
                                    eventContent(event, SingleEventClick(onClick, event),1)
                                }

                            },
                            minDate = minDate,
                            maxDate = maxDate,
                            dayWidth = dayWidthDp,
                            hourHeight = hourHeightDp
                        )
                        // Current time indicator - full width line
                        Canvas(modifier = Modifier.matchParentSize(
                            )){
                            val yOffset = currentTimePx

                            // Check if current time lies within the canvas height and today is a shown day
                            val isWithinVisibleDays = yOffset in 0f .. size.height

                            // The line is drawn only in today's column, and only when today is one
                            // of the shown columns. A Monday to Sunday range gives 7 columns,
                            // indices 0 to 6.
                            if (isWithinVisibleDays && todayIndex >= 0 && todayIndex < ChronoUnit.DAYS.between(minDate, maxDate).toInt() + 1) {
                                val columnWidth = dayWidthDp.toPx()
                                val startX = (todayIndex * columnWidth)
                                val endX = startX + columnWidth

                                drawLine(
                                    color = colorScheme.onBackground,
                                    start = Offset(startX, yOffset),
                                    end = Offset(endX, yOffset),
                                    strokeWidth = 2.dp.toPx()
                                )
                            }
                        }
                    }
                }

                // All-day events row
                if (allDayEvents.isNotEmpty()) {
                    AllEventsRow(
                        events = allDayEvents,
                        minDate = minDate,
                        maxDate = maxDate,
                        modifier = Modifier
                            .padding(start = with(LocalDensity.current) { sidebarWidth.toDp() })
                            .horizontalScroll(horizontalScrollState),
                        dayWidth = dayWidthDp,
                        eventContent = { event: Event ->
                            eventContent(event, SingleEventItemClick(onClick, event), 1)
                        }
                    )
                }
            }
        }

        if (isPaginating){
        Box(modifier = Modifier
            .fillMaxSize()
            .background(colorScheme.background.copy(alpha = 0.5f))
            .clickable(onClick = NoOpAction)){
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = colorScheme.primary)
        } }
    }

}

fun Modifier.detectTransformGestures(
    verticalScrollState: ScrollState,
    onGestureStart: () -> Unit = NoOpGestureStart,
    onGestureEnd: () -> Unit = NoOpGestureEnd,
    onGesture: (Offset, Offset, Float, Float) -> Unit,
) = this.then(
    Modifier.pointerInput(Unit) {
        awaitEachGesture {
            // requireUnconsumed = false lets a gesture begin even when a child already consumed
            // the down event.
            awaitFirstDown(requireUnconsumed = false)
            onGestureStart()
            do {
                val event = awaitPointerEvent()
                // If another handler consumed any change, the gesture ends after this event.
                val canceled = event.changes.any { it.isConsumed }
                // Only multi-finger gestures are treated as transforms
                if (!canceled && event.changes.size > 1) {
                    val centroid = event.calculateCentroid(useCurrent = false)
                    onGesture(
                        centroid + Offset(0f, verticalScrollState.value.toFloat()),
                        event.calculatePan(),
                        event.calculateZoom(),
                        event.calculateRotation()
                    )
                    // Consuming moved pointers keeps scroll modifiers from also reacting to the
                    // pinch.
                    event.changes.forEach { if (it.positionChanged()) it.consume() }
                }
            } while (!canceled && event.changes.any { it.pressed })
            // This is reached after every gesture, whichever way the loop ended.
            onGestureEnd()
        }
    }
)
