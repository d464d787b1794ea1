/*
 * Builds the "today" button for a row: a text button that reloads events from the current moment
 * and shows the bold "vandaag" label.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

internal class TodayButtonRowContent(
    private val viewModel: UurroosterViewModel,
    private val colors: VivesNowColorScheme
): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        rowScope: RowScope
    ) {
        // The label composable is invoked directly with this button's row scope as receiver.
        TextButton(
            onClick = LoadEventsFromNow(viewModel)
        ) { VandaagLabel(colors)(this) }
    }
}
