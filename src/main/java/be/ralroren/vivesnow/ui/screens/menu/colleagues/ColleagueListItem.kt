/*
 * Draws one row of a lazy colleague list as a composable function of item scope and index: a
 * ColleagueCard for the colleague at that index, then a faint divider below every row but the
 * last.
 */
package be.ralroren.vivesnow.ui.screens.menu.colleagues

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.network.APIModels.MemberAPIModel
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

class ColleagueListItem(
	private val colleagues: List<MemberAPIModel>,
	private val navigateToColleague: (String) -> Unit,
	private val colors: VivesNowColorScheme
) : @Composable (LazyItemScope, Int) -> Unit {

	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) {
		// The index must lie within colleagues, or the list lookup throws; the card gets
		// navigateToColleague unchanged as its click handler.
		ColleagueCard(
			model = colleagues[index],
			onClick = navigateToColleague
		)

		// Divider between items, none after the last one
		if (index < colleagues.size - 1) {
			Divider(
				modifier = Modifier.padding(horizontal = 16.dp),
				thickness = 0.5.dp,
				color = colors.searchColleaguesListDivider.copy(alpha = 0.3f)
			)
		}
	}
}
