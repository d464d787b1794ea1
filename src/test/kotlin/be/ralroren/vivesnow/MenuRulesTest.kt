/*
 * Checks the absence form's rules directly on CreateEditAbsenceViewModel and
 * DatePickerConfirmAction under Robolectric, without launching an activity. `submit` fills the
 * form, triggers registration and idles the main looper so posted work runs. For the duration of
 * the call it clears the backend client's `retrofit` field, so a send attempt fails at once
 * without a server, and any attempt shows up in the returned pair.
 */
package be.ralroren.vivesnow

import android.content.Context
import android.os.Looper
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.test.core.app.ApplicationProvider
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.ui.screens.menu.absences.create.CreateAbsenceAPIState
import be.ralroren.vivesnow.ui.screens.menu.absences.create.CreateEditAbsenceViewModel
import be.ralroren.vivesnow.ui.screens.menu.absences.create.DatePickerConfirmAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale

/** The rules the absence form rests on. */
@RunWith(RobolectricTestRunner::class)
class MenuRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Submits the form with these dates and times; returns the message shown and whether the form
     * went back or tried to send. With no backend client a send fails at once, so a try shows.
     */
    private fun submit(startDate: LocalDateTime, startTime: LocalTime, endDate: LocalDateTime, endTime: LocalTime): Pair<String, Boolean> {
        val client = VivesPlusApi::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        val saved = client.get(VivesPlusApi)
        // The client object is shared by the whole process. Clearing it here is undone in the
        // `finally` so that later tests keep a working client.
        client.set(VivesPlusApi, null)
        try {
            val form = CreateEditAbsenceViewModel(context)
            form.setStartDate(startDate)
            form.setStartTime(startTime)
            form.setEndDate(endDate)
            form.setEndTime(endTime)
            var back = false
            form.registerAbsence { back = true }
            // Idling the main looper runs the work that `registerAbsence` posted, so the state
            // read next is final.
            shadowOf(Looper.getMainLooper()).idle()
            // The second value is true if the callback ran or the API state moved off Success. For
            // a refused form to read as false, it must therefore keep Success and never call back.
            return form.uiState.value.errorMessage to (back || form.uiState.value.createAbsenceState != CreateAbsenceAPIState.Success)
        } finally {
            client.set(VivesPlusApi, saved)
        }
    }

    @Test
    fun eachInconsistentAbsenceIsRefusedWithItsMessageAndNotSent() {
        // The base day lies ten days ahead, so only the case that shifts both dates into the past
        // can trip the past-end rule.
        val day = LocalDateTime.now().plusDays(10)
        val nine = LocalTime.of(9, 0)
        val ten = LocalTime.of(10, 0)
        // Each line breaks one rule, in order: start date after end date, 10:00 before 09:00 on
        // the same day, end 19 days ago, and equal start and end.
        assertEquals(context.getString(R.string.error_start_before_end) to false, submit(day.plusDays(1), nine, day, ten))
        assertEquals(context.getString(R.string.error_start_after_end_same_day) to false, submit(day, ten, day, nine))
        assertEquals(context.getString(R.string.error_end_in_past) to false, submit(day.minusDays(20), nine, day.minusDays(19), ten))
        assertEquals(context.getString(R.string.error_start_is_end) to false, submit(day, nine, day, nine))
        // The consistent range gives no message and a send attempt.
        assertEquals("" to true, submit(day, nine, day.plusDays(1), ten))
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun okInTheDatePickerPassesOnlyAPickedDate() {
        val picked = mutableListOf<Long>()
        var closed = 0
        // With no date selected, confirm must neither pass a value nor close the picker.
        DatePickerConfirmAction(DatePickerState(Locale.getDefault()), { picked += it }, { closed++ })()
        assertEquals(emptyList<Long>() to 0, picked to closed)
        val day = 1_700_006_400_000L
        // With a selected date, the same millis are passed on unchanged and the picker closes
        // exactly once.
        DatePickerConfirmAction(DatePickerState(Locale.getDefault(), initialSelectedDateMillis = day), { picked += it }, { closed++ })()
        assertEquals(listOf(day) to 1, picked to closed)
    }
}
