package be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies

import be.ralroren.vivesnow.models.Study

/**
 * A class representing a click on the delete icon.
 *
 * @property onDeleteStudy Callback function to be invoked when a delete action is triggered for a study.
 * @property study The study of the card.
 */
internal class StudyDeleteClick(
    private val onDeleteStudy: (studyId: Long) -> Unit,
    private val study: Study
) :
    () -> Unit {
    override fun invoke() {
        // Only the id of the study this instance was built with reaches the callback.
        onDeleteStudy(study.id)
    }
}
