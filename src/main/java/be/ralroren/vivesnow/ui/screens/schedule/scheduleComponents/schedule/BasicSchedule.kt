package be.ralroren.vivesnow.ui.screens.schedule.scheduleComponents.schedule

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.models.Event
import be.ralroren.vivesnow.models.EventType
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit

@Composable
fun BasicSchedule(
    events: List<Event>,
    modifier: Modifier = Modifier,
    eventContent: @Composable (Event) -> Unit,
    minDate: LocalDate = events.minByOrNull { it.startTime }?.startTime?.toLocalDate() ?: LocalDate.now(),
    maxDate: LocalDate = events.maxByOrNull { it.endTime }?.endTime?.toLocalDate() ?: LocalDate.now(),
    dayWidth: Dp,
    hourHeight: Dp
) {
    // A multi-day event is split into one copy per calendar day. For example, Mon 22:00 to Wed
    // 02:00 becomes Mon 22:00–MAX, Tue 00:00–MAX and Wed 00:00–02:00, so each piece fits within a
    // single day column.
    val scheduleEvents = events.flatMap { event ->
        val startDate = event.startTime.toLocalDate()
        val endDate = event.endTime.toLocalDate()

        if (startDate == endDate) {
            listOf(event) // Eén dag → ongewijzigd
        } else {
            // Maak alle dagen van startDate tot endDate
            generateSequence(startDate) { it.plusDays(1) }
                .takeWhile { it <= endDate }
                .map { date ->
                    event.copy(
                        startTime = if (date == startDate) event.startTime else date.atStartOfDay(),
                        endTime = if (date == endDate) event.endTime else date.atTime(LocalTime.MAX)
                    )
                }
                .toList()
        }
    }

    // The day count is inclusive, so Mon to Wed gives 3 and a single date gives 1.
    val totalDays = ChronoUnit.DAYS.between(minDate, maxDate).toInt() + 1

    val lineColor = if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
    val currentDayColor = if (isSystemInDarkTheme()) Color(0xFF3B2C2C) else Color(0xFFFFCDD2)

    Layout(
        content = {
            scheduleEvents.sortedBy { it.startTime } // Sorteer events op starttijd
                .forEach { event ->
                    Box(
                        modifier = Modifier.eventData(event), // Voeg event als metadata toe
                        contentAlignment = Alignment.TopStart
                    ) {
                        eventContent(event) // Render de inhoud
                    }
                }
        }, modifier = modifier.drawBehind {
            // Teken de achtergrond voor de huidige dag
            val today = LocalDate.now()
            val dayOffset = ChronoUnit.DAYS.between(minDate, today).toInt()

            if (today in minDate..maxDate) {
                val dayWidthPx = dayWidth.toPx()
                drawRect(
                    color = currentDayColor,
                    topLeft = Offset(x = dayOffset * dayWidthPx, y = 0f), // Start bij de X-positie van de dag
                    size = Size(width = dayWidthPx, height = size.height)
                )
            }

            // Teken horizontale lijnen voor de uren
            //TODO: fix 23 or let add line at 24
            for (hour in 1..23) {
                // Lines are drawn only between hours, so the top and bottom edges get none.
                val y = hour * hourHeight.toPx()
                drawLine(
                    color = lineColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = 1.dp.toPx()
                )
            }

            // Teken verticale lijnen voor de dagen
            for (i in 1 until totalDays) { // Begin bij 1 om de eerste lijn over te slaan
                // Lines are drawn only between days, so a single-day range draws no vertical line.
                val x = i * dayWidth.toPx()
                drawLine(
                    color = lineColor,
                    start = Offset(x, 0f),
                    end = Offset(x, size.height),
                    strokeWidth = 1.dp.toPx()
                )
            }

        }
    ) { measurables, constraints ->
        val totalHourHeight = (hourHeight * 24).roundToPx()
        val totalDayWidth = dayWidth.toPx()
        val totalWidth = (dayWidth * totalDays).roundToPx() // Total width in pixels
        // GroupBy(event.startTime.toLocalDate()):
        //Hiermee groeperen we de events per dag.
        //De key in de map is de datum (event.startTime.toLocalDate()).
        //De waarde in de map is een lijst van alle events die op die dag starten.
        val groupedEvents = (0 until totalDays).associate { dayOffset ->
            val date = minDate.plusDays(dayOffset.toLong())
            // Only dates from minDate to maxDate get a key. An event whose start date falls
            // outside that range finds an empty list, so it is not active and is never placed.
            date to scheduleEvents.filter { it.startTime.toLocalDate() == date }
        }
        // Maak een map voor snelle toegang tot measurables
        val measurableMap = measurables.associateBy { it.parentData as? Event }

        // Pas placeables toe bij layout
        layout(width = totalWidth, height = totalHourHeight) {
            scheduleEvents.forEach { event ->  // 🔥 Loop over ELKE event, inclusief multi-day
                val eventDate = event.startTime.toLocalDate()
                val dayOffset =
                    ChronoUnit.DAYS.between(minDate, eventDate).toInt() * totalDayWidth
                val timeSlotsForDay = groupedEvents[eventDate] ?: emptyList()

                val isEventActive =
                    resolveTimeSlots(timeSlotsForDay).any { slot -> slot.contains(event) }

                if (isEventActive) {
                    // EMPTY events are filtered out in assignDynamicColumns, so they take this
                    // fallback: column 0 at the full day width.
                    val (startColumn, overlapCount) = assignDynamicColumns(timeSlotsForDay)[event] ?: (0 to 1)
                    // With a 120px day and an overlap count of 3, the column is 40px wide.
                    val columnWidthPx = totalDayWidth / overlapCount
                    val startOffset =
                        ChronoUnit.MINUTES.between(LocalTime.MIN, event.startTime.toLocalTime())
                    // For a piece ending at LocalTime.MAX, MINUTES.between truncates to 1439, so
                    // the block stops one minute short of midnight.
                    val endOffset =
                        ChronoUnit.MINUTES.between(LocalTime.MIN, event.endTime.toLocalTime())
                    // For example, 09:30 is 570 minutes, which places the top at 9.5 × hourHeight.
                    val yOffset = (startOffset / 60f * hourHeight.toPx()).toInt()

                    val heightPx: Int = when {
                        endOffset - startOffset < 0 -> {
                            println("Error: Invalid event - endTime is before startTime: $event")
                            0
                        }

                        else -> ((endOffset - startOffset) / 60f * hourHeight.toPx()).toInt()
                    }

                    val placeable: Placeable? = measurableMap[event]?.measure(
                        constraints.copy(
                            minWidth = columnWidthPx.toInt(),
                            maxWidth = columnWidthPx.toInt(),
                            minHeight = heightPx,
                            maxHeight = heightPx
                        )
                    )

                    placeable?.place(
                        x = (dayOffset + startColumn * columnWidthPx).toInt(),
                        y = yOffset
                    )
                }
            }
        }
    }
}

/**
 * Extension om eventData op een Modifier te zetten.
 */
private fun Modifier.eventData(event: Event) = this.then(EventDataModifier(event))

/**
 * Each event joins the first slot that already holds an event it overlaps. An empty input gives no
 * slots.
 */
private fun resolveTimeSlots(events: List<Event>): List<List<Event>> {
    val timeSlots = mutableListOf<MutableList<Event>>()
    // Sorteer events op starttijd
    events.sortedBy { it.startTime }.forEach { event ->
        val slot = timeSlots.find { slot ->
            slot.any { overlaps(it, event) }
        }
        if (slot != null) {
            slot.add(event)
        } else {
            timeSlots.add(mutableListOf(event))
        }
    }
    if(timeSlots.size > 1) {
        println("Time slots: $timeSlots")
    }
    return timeSlots
}

private fun overlaps(event1: Event, event2: Event): Boolean {
    // Intervals are half-open, so 09:00–10:00 and 10:00–11:00 do not overlap. A zero-length event
    // overlaps nothing, not even itself.
    val overlap = event1.startTime < event2.endTime && event1.endTime > event2.startTime
    if (overlap) {
        println("Checking overlap: ${event1.startTime}-${event1.endTime} vs ${event2.startTime}-${event2.endTime} = $overlap")
    }
    return overlap
}

/**
 * Kent kolommen toe aan events in een timeslot op basis van overlap.
 */
private fun assignDynamicColumns(events: List<Event>): Map<Event, Pair<Int, Int>> {
    val result = mutableMapOf<Event, Pair<Int, Int>>()  // Event -> (kolom, breedte)

    // Sorteer alleen per timeslot
    val sortedEvents =
        events
            .filter { it.type != EventType.EMPTY } // Alleen echte events
            .sortedBy { it.startTime } // Sorteer alleen binnen dit timeslot

    // First-fit over start-sorted events. The recursion depth equals the number of events on that
    // day.
    fun recursiveAssign(
        events: List<Event>,
        columns: MutableList<MutableList<Event>>
    ): MutableList<MutableList<Event>> {
        if (events.isEmpty()) return columns

        val event = events.first()
        val restEvents = events.drop(1)

        // Zoek de eerste kolom waar dit event GEEN conflicten mee heeft
        val index = columns.indexOfFirst { col -> col.all { !overlaps(it, event) } }

        if (index != -1) {
            // Voeg toe aan de bestaande kolom (waar geen conflicten zijn)
            columns[index].add(event)
        } else {
            // Maak een nieuwe kolom als er conflicten zijn
            columns.add(mutableListOf(event))
        }

        return recursiveAssign(restEvents, columns)
    }

    // Voeg events toe per kolom/spoor zonder exacte tijden
    val columns = recursiveAssign(sortedEvents, mutableListOf())

    for (event in sortedEvents) {
        val column = columns.indexOfFirst { it.contains(event) }
        // This count includes the event's own column, because an event with a positive duration
        // overlaps itself. If A is 9–11, B is 9–10 and C is 10–11, then A gets column 0, B and C
        // share column 1, and A's count is 2.
        val overlapCount = columns.count { col -> col.any { overlaps(event, it) } } // Tel overlappende kolommen
        // A zero-length event overlaps no column, so its count would be 0. Without the floor of 1,
        // the width division would fail.
        result[event] = Pair(column, overlapCount.coerceAtLeast(1)) // Voorkom breedte 0!
    }

    return result
}
