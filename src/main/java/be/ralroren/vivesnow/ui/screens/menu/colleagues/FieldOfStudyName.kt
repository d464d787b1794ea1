/*
 * Maps a field-of-study model to its name, so it can be passed wherever a plain function is
 * expected.
 */
package be.ralroren.vivesnow.ui.screens.menu.colleagues

import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel

object FieldOfStudyName : (FieldOfStudyAPIModel) -> String {
	override fun invoke(it: FieldOfStudyAPIModel): String = it.name
}
