package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import be.ralroren.vivesnow.models.Study

/**
 * Composable function that displays a study item in the current studies list.
 *
 * @receiver [LazyItemScope] The scope of the LazyItem.
 * @param studies The list of studies to display.
 * @param index The index of the study in the list.
 * @param onDeleteStudy Callback function to be invoked when the delete button is clicked for a study.
 */
@Composable
internal fun LazyItemScope.StudyListItem(
    studies: List<Study>,
    index: Int,
    onDeleteStudy: (studyId: Long) -> Unit,
) {
    // Throws IndexOutOfBoundsException unless index is within studies, so callers must pass an
    // index taken from this same list.
    StudyCard(
        study = studies[index],
        onDeleteStudy = onDeleteStudy,
    )
}
