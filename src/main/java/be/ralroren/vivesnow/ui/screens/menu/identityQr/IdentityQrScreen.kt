/*
 * Renders the identity QR screen by collecting the view model's UI state and branching on its API
 * state. While loading it shows a centered spinner, on error it checks connectivity and may
 * navigate away, and on success it shows the QR card. Unless a caller passes one, the view model
 * is built through GenericViewModelFactory with the current context. On first composition the
 * screen sets the shared app bar title. The success branch hands the whole UI state to the private
 * IdentityQrScreenUI, which draws either the QR bitmap with the identity lines or a fallback
 * message.
 */
package be.ralroren.vivesnow.ui.screens.menu.identityQr

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

@Suppress("ktlint:standard:function-naming")
@Composable
fun IdentityQrScreen(
    modifier: Modifier = Modifier,
    viewModel: IdentityQrViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            IdentityQrViewModel::class.java,
        ),
    ),
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val context: Context = LocalContext.current
    val colorScheme = LocalVivesNowColorScheme.current
    val appBarState = LocalAppBarState.current

    // The effect is keyed on a constant, so the title is set once when the screen enters
    // composition and not again on recompositions caused by state changes.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(context.getString(R.string.identiteit))
    }

    Column(modifier = modifier.background(colorScheme.background)) {
        // Binding apiState as a val lets smart casts apply inside each branch. Any state type not
        // listed falls through to the empty else branch and draws nothing.
        when (val apiState = state.identityQrApiState) {
            is IdentityQrApiState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        color = colorScheme.primary,
                        strokeWidth = 4.dp,
                    )
                }
            }
            is IdentityQrApiState.Error -> {
                // The string form of the error state is both the effect key and the message passed
                // on. A new error with different text restarts the checks, while recomposing with
                // the same error does not.
                val errorMessage = apiState.toString()
                LaunchedEffect(errorMessage) {
                    // Internet is checked before the API: with no network the user goes to the
                    // no-internet screen and the server check is skipped. If both checks pass, no
                    // navigation happens and this branch draws no content.
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }
                    if (!CheckerApiConnection(context).hasApiConnection()) {
                        navigateToNoConnectionToServer(errorMessage)
                    }
                }
            }
            is IdentityQrApiState.Success -> {
                IdentityQrScreenUI(
                    modifier = modifier.background(colorScheme.tintedBackground),
                    uiState = state,
                )
            }
            else -> {}
        }
    }
}

/**
 * Lays out a centered, padded column. A null qrCode selects the fallback text instead of the image
 * and identity lines.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
private fun IdentityQrScreenUI(modifier: Modifier, uiState: IdentityQrUiState) {
    val colorScheme = LocalVivesNowColorScheme.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The let block ends with the Column call, which returns Unit rather than null, so the run
        // fallback executes only when qrCode itself is null.
        uiState.qrCode?.let { qrBitmap ->
            Image(
                bitmap = qrBitmap.asImageBitmap(),
                contentDescription = "QR Code",
                modifier = Modifier
                    .size(300.dp)
                    .clip(RoundedCornerShape(25.dp)),
            )

            Spacer(modifier = Modifier.height(24.dp))

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.wie_ben_ik),
                    color = colorScheme.onBackground,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    text = uiState.kulNumber,
                    color = colorScheme.onBackground.copy(alpha = 0.7f),
                    fontSize = 18.sp,
                )

                // Joins first and last name with a single space, e.g. first name A and last name B
                // become "A B".
                Text(
                    text = uiState.firstName + " " + uiState.lastName,
                    color = colorScheme.onBackground.copy(alpha = 0.7f),
                    fontSize = 18.sp,
                )
            }
        } ?: run {
            Text(
                text = stringResource(R.string.geen_qr_code_beschikbaar),
                color = colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = 18.sp,
            )
        }
    }
}
