/*
 * Checks the selection rules of the campus and field-of-study view models, the order in which the
 * general-info form reports empty fields, and the query length at which the study search turns on.
 * The campus and field tests store a session with storeSession and then build the view models on
 * the shared context, because the expected selections differ between the stored student and member
 * roles. The study search needs no session.
 */
package be.ralroren.vivesnow

import be.ralroren.vivesnow.ui.screens.menu.settings.Campus.CampusSettingsViewModel
import be.ralroren.vivesnow.ui.screens.menu.settings.GeneralInfo.GeneralInfoViewModel
import be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy.FieldOfStudyViewModel
import be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies.SearchStudiesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the settings jobs rest on: the choice of campuses and fields, the general info form, the study search. */
class SettingsRulesTest : AppTest() {

    @Test
    fun aStudentHasOneCampusAndFieldAMemberSeveral() {
        storeSession("r0000001", "student")
        val campus = CampusSettingsViewModel(context)
        val field = FieldOfStudyViewModel(context)
        // For a student each toggle replaces the choice, and a repeated toggle clears it: 1 gives
        // [1], 2 gives [2], and the second 2 gives [], which the next two asserts check.
        listOf(1, 2, 2).forEach { campus.toggleCampusSelection(it); field.toggleFieldSelection(it) }
        assertEquals(emptyList<Int>(), campus.uiState.value.selectedCampuses)
        assertEquals(emptyList<Int>(), field.uiState.value.fieldOfStudiesIds)
        // After being cleared, one more toggle selects again, so 3 gives [3].
        campus.toggleCampusSelection(3)
        field.toggleFieldSelection(3)
        assertEquals(listOf(3), campus.uiState.value.selectedCampuses)
        assertEquals(listOf(3), field.uiState.value.fieldOfStudiesIds)

        // Fresh view models are built after the member session is stored; the student ones above
        // are not reused.
        storeSession("u0000003", "member")
        val memberCampus = CampusSettingsViewModel(context)
        val memberField = FieldOfStudyViewModel(context)
        // For a member toggles add and remove while keeping the order: 1 gives [1], 2 gives [1,
        // 2], 3 gives [1, 2, 3], and 2 again gives [1, 3].
        listOf(1, 2, 3, 2).forEach { memberCampus.toggleCampusSelection(it); memberField.toggleFieldSelection(it) }
        assertEquals(listOf(1, 3), memberCampus.uiState.value.selectedCampuses)
        assertEquals(listOf(1, 3), memberField.uiState.value.fieldOfStudiesIds)
    }

    @Test
    fun generalInfoRefusesAnEmptyPhoneBeforeAnEmptyFirstName() {
        storeSession("u0000003", "member")
        val form = GeneralInfoViewModel(context)
        // Saving the untouched form reports the phone error and not the first-name error, so the
        // phone check runs first.
        form.saveSettings {}
        assertEquals(context.getString(R.string.error_phone_not_empty), form.uiState.value.errorMessage)
        form.setPhoneNumber("+32 56 11 22 33")
        form.saveSettings {}
        assertEquals(context.getString(R.string.error_firstname_not_empty), form.uiState.value.errorMessage)
        form.setFirstName("Lotte")
        form.saveSettings {}
        // With both fields filled the error message is the empty string, not null.
        assertEquals("", form.uiState.value.errorMessage)
    }

    @Test
    fun studiesAreSearchedFromFiveCharacters() {
        val search = SearchStudiesViewModel()
        // An empty query keeps the search off.
        assertFalse(search.isSearchEnabled())
        search.setSearchQuery("Bach")
        // "Bach" has four characters, one short of the minimum.
        assertFalse(search.isSearchEnabled())
        search.setSearchQuery("Bache")
        assertTrue(search.isSearchEnabled())
    }
}
