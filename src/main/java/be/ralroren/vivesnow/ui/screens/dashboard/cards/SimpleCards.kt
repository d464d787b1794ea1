/*
 * Wraps IconTextCard in four dashboard cards, each pairing a fixed drawable with a label: catering
 * shows the Detail's own text aligned to the start, while bus, parking and train show a string
 * resource and pass on the Detail's isVertical flag.
 */
package be.ralroren.vivesnow.ui.screens.dashboard.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.screens.dashboard.Detail
import be.ralroren.vivesnow.ui.screens.dashboard.cards.generic.IconTextCard

@Composable
fun CateringCard(detail: Detail) {
    // detail.text!! throws if the Detail carries no text.
    IconTextCard(R.drawable.food_svg, detail.text!!, Arrangement.Start)
}

@Composable
fun BusCard(detail: Detail) {
    IconTextCard(R.drawable.bus_svg, stringResource(R.string.bus), isVertical = detail.isVertical)
}

@Composable
fun ParkingCard(detail: Detail) {
    IconTextCard(R.drawable.qr_svg, stringResource(R.string.parking), isVertical = detail.isVertical)
}

@Composable
fun TrainCard(detail: Detail) {
    IconTextCard(R.drawable.train_svg, stringResource(R.string.train), isVertical = detail.isVertical)
}
