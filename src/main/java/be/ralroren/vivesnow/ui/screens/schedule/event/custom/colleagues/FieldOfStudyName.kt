/*
 * Maps a FieldOfStudy to its name, as a stateless reusable function object.
 */
package be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues

import be.ralroren.vivesnow.models.FieldOfStudy

internal object FieldOfStudyName : Function1<FieldOfStudy, String> {
    override fun invoke(fieldOfStudy: FieldOfStudy): String {
        return fieldOfStudy.name
    }
}
