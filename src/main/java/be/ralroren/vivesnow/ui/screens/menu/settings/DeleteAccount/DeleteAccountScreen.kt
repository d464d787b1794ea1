/*
 * Renders the account deletion screen from the view model's UI state. It switches between a
 * spinner, an error message and the confirmation form according to the API state. On entry it sets
 * the shared app bar title. In the error state it checks device connectivity, then server
 * reachability, and calls the matching navigation callback. The form hands the delete action and
 * the current NavController to the view model, and it also offers a button that opens an external
 * account page in a browser.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.DeleteAccount

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

@Composable
fun DeleteAccountScreen(
    model: DeleteAccountViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            DeleteAccountViewModel::class.java
        )
    ),
    onAccountDeleted: () -> Unit,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Collecting the state flow recomposes the screen whenever the view model publishes a new API
    // state, and that state chooses the branch below.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val topBarState = LocalAppBarState.current
    // Keyed on a constant, so the title is set once when the screen enters composition and not on
    // every recomposition. The title is read through the context because this block is not
    // composable.
    LaunchedEffect(true) {
        topBarState.value = AppBarState(
            title = context.getString(R.string.verwijder_account)
        )
    }

    Column() {
        when (uiState.apiState) {
            is DeleteAccountAPIState.Loading -> {
                // Loading scherm
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = colorScheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }
            is DeleteAccountAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The state's string form is both the effect key and the argument passed to the
                // server error route, so a different error restarts the checks below.
                val error = uiState.apiState.toString()
                LaunchedEffect(error) {
                    // Internet is checked first, so an offline device goes to the no-internet
                    // route, and the API is probed only when the device is online. If both checks
                    // pass, nothing navigates and the error message stays on screen.
                    val internetChecker = CheckerConnection(context)
                    if (!internetChecker.hasInternetConnection()) {
                        navigateToNoInternet()
                    } else {
                        val apiChecker = CheckerApiConnection(context)
                        if (!apiChecker.hasApiConnection()) {
                            navigateToNoConnectionToServer(error)
                        }
                    }
                }
            }
            is DeleteAccountAPIState.Success -> {
                // Read here during composition because composition locals cannot be read inside
                // the click lambda.
                val navController = LocalNavController.current
                // The confirmation form is shown in the success state. The caller's modifier is
                // applied only here, with the tinted background added on top.
                DeleteAccountScreenUI(
                    onDeleteAccount = {
                        model.deleteAccount(navController)
                    },
                    modifier = modifier
                        .background(colorScheme.tintedBackground)
                )
            }
        }
    }
}

@Composable
fun DeleteAccountScreenUI(
    onDeleteAccount: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    val colorScheme = LocalVivesNowColorScheme.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DeleteAccountHeader()

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            stringResource(R.string.account_confirm_delete_message),
            color = colorScheme.onBackground,
            fontSize = 16.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Opens the account web page with an ACTION_VIEW intent, started from the composable's
        // context.
        TextButton(
            onClick = {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://account.university.example"))
                context.startActivity(intent)

            }) {
            // The same address is shown as the button label, in bold 16sp text with vertical
            // padding.
            Text(
                text = AnnotatedString("https://account.university.example"),
                modifier = Modifier
                    .padding(vertical = 8.dp),
                color = colorScheme.primary,
                style = TextStyle(
                    color = Color.Red,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                ),
                fontSize = 16.sp,
            )

        }
        // The weighted spacer takes up the column's remaining height, which pushes the submit
        // button toward the bottom when the column has a bounded height.
        Spacer(modifier = Modifier.weight(2f))

        // The button only forwards the click and changes no state itself. The screen reacts to the
        // result through the view model's state.
        SubmitButton(
            onClick = onDeleteAccount,
            text = stringResource(R.string.verwijder_account_data),
        )

    }
}

/**
 * Emits only a centered, full-width column holding a 12dp spacer, which adds space above the
 * confirmation message.
 */
@Composable
fun DeleteAccountHeader() {
    val colorScheme = LocalVivesNowColorScheme.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(12.dp))
    }
}
