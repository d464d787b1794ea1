/*
 * Shows one centred line of text that greets the user by combining a Detail's greeting and first
 * name.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import be.ralroren.vivesnow.ui.screens.dashboard.Detail

@Composable
fun GreetingsCard(detail: Detail){
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
        ){
        Text(
            text = detail.greeting!! + ", " + detail.firstName + "!",
            textAlign = TextAlign.Center
        )
    }
}
