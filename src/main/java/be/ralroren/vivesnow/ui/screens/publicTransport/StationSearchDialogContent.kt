/*
 * Builds the body of a station-search dialog as a composable lambda: a single-line text field
 * bound to a shared query state, above a lazy list of the stations passed in. The caller does the
 * filtering. Typing only writes into searchQuery, and the list shows whatever filteredStations the
 * caller supplies on the next call. Picking a station, by tapping a row or pressing Enter, calls
 * onStationSelected and then onDismiss, in that order. The close icon only dismisses.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.APIModels.StationAPIModel
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Returns a lambda instead of emitting UI directly, so the caller can pass it as a slot. The
 * caller can move focus into the text field through focusRequester once this content is composed.
 */
@Composable
internal fun stationSearchDialogContent(
    focusRequester: FocusRequester,
    colors: VivesNowColorScheme,
    searchQuery: MutableState<String>,
    filteredStations: List<StationAPIModel>,
    onStationSelected: (StationAPIModel) -> Unit,
    onDismiss: () -> Unit
): @Composable () -> Unit = {
    Column {
        // The key handler is created anew each time this content runs, so Enter always acts on the
        // current filteredStations. Focused and unfocused colours are identical, so the field
        // looks the same either way.
        TextField(
            value = searchQuery.value,
            onValueChange = remember(searchQuery) { StationSearchQueryChange(searchQuery) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .focusRequester(focusRequester)
                .onKeyEvent(
                    StationSearchKeyHandler(
                        filteredStations,
                        onStationSelected,
                        onDismiss)),
            placeholder = {
                StationSearchPlaceholder()
            },
            leadingIcon = {
                StationSearchLeadingIcon()
            },
            trailingIcon = {
                StationSearchTrailingIcon(onDismiss)
            },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = colors.onBackground,
                unfocusedTextColor = colors.onBackground,
                focusedContainerColor = colors.tintedBackground,
                unfocusedContainerColor = colors.tintedBackground,
                focusedIndicatorColor = colors.primary,
                unfocusedIndicatorColor = colors.primary
            )
        )
        LazyColumn {
            // Rows are addressed by index with no key, so each row is identified by its position
            // in the list.
            items(filteredStations.size) {
                val station = filteredStations[it]
                ListItem(
                    headlineContent = StationItemHeadline(station),
                    modifier = Modifier.clickable(
                        onClick = remember(onStationSelected, station, onDismiss) {
                            // Remembered against the station and both callbacks, so the click
                            // lambda is rebuilt only when one of them changes.
                            StationItemClick(onStationSelected, station, onDismiss)
                        }
                    ),
                    colors = ListItemDefaults.colors(
                        containerColor = colors.tintedBackground,
                        headlineColor = colors.onBackground
                    )
                )
                // A divider follows every row, including the last.
                Divider()
            }
        }
    }
}

/**
 * Returns a setter that replaces the query with the field's full new text on every edit.
 */
private fun StationSearchQueryChange(searchQuery: MutableState<String>): (String) -> Unit = {
    searchQuery.value = it
}

// Enter picks the first station that matches the query and closes the dialog.
private fun StationSearchKeyHandler(
    filteredStations: List<StationAPIModel>,
    onStationSelected: (StationAPIModel) -> Unit,
    onDismiss: () -> Unit
): (KeyEvent) -> Boolean = { event ->
    if (event.key == Key.Enter && event.type == KeyEventType.KeyUp && filteredStations.isNotEmpty()) {
        // Only the release of Enter triggers this, so one press selects once. An empty list leaves
        // Enter unhandled.
        onStationSelected(filteredStations[0])
        onDismiss()
        // Returning true consumes the event so the text field does not also handle it.
        true
    } else {
        // Other keys, and the press of Enter, return false and pass through to the text field.
        false
    }
}

@Composable
private fun StationSearchPlaceholder() {
    Text(stringResource(R.string.search_stations))
}

@Composable
private fun StationSearchLeadingIcon() {
    // No content description is given because the icon is decorative. The close button below
    // carries the spoken label.
    Icon(Icons.Default.Search, contentDescription = null)
}

@Composable
private fun StationSearchTrailingIcon(onDismiss: () -> Unit) {
    IconButton(onClick = onDismiss) {
        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cancel))
    }
}

private fun StationItemHeadline(station: StationAPIModel): @Composable () -> Unit = {
    Text(station.name)
}

/**
 * Uses the same order as the Enter handler: select first, then dismiss.
 */
private fun StationItemClick(
    onStationSelected: (StationAPIModel) -> Unit,
    station: StationAPIModel,
    onDismiss: () -> Unit
): () -> Unit = {
    onStationSelected(station)
    onDismiss()
}
