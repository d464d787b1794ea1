/*
 * Shows campus data from the view model's UI state. It collects the state, then draws one of three
 * things based on apiState: a loading text, a scrolling list of campuses, or an error text.
 * listCampus takes the list from the Success branch and lays out one text row per campus.
 */
package be.ralroren.vivesnow.ui.screens._TESTapi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.network.APIModels.CampusAPIModel

@Composable
fun testAPIScreen(modifier: Modifier = Modifier, model: TestAPIViewModel = viewModel()){
    // Delegated with by, so each new state value recomposes this function.
    val state by model.uistate.collectAsState()

    // Copying apiState into a local val lets the is-checks below smart-cast it, so the Success
    // branch can read campussen.
    val apiState = state.apiState

    Column {
        when (apiState) {
            is CampusApiState.Loading -> {
                Text(text = "Loading...")
            }

            is CampusApiState.Success -> {
                listCampus(campussen = apiState.campussen)

            }
            is CampusApiState.Error -> {
                Text(text = "Error: ")
            }

        }

    }

}

@Composable
fun listCampus(campussen: List<CampusAPIModel>) {
    Column {
        LazyColumn {
            // Each campus becomes one row: a campus named Gent with id 3 shows as "Gent (3)".
            items(campussen) { campus ->
                Text(text = "${campus.name} (${campus.id})")
            }
        }
    }
}
