/*
 * Gives each train kind an icon name plus a main and a fill colour.
 */
package be.ralroren.vivesnow.ui.screens.publicTransport

import androidx.compose.ui.graphics.Color

enum class TrainType(val iconName: String, val color: Color, val fillColor: Color) {
    /**
     * Hex colours are ARGB, so the leading FF makes them fully opaque.
     */
    TRAIN("Train", Color(0xFF3B5998), Color.White),
    STRAIN("streinicon", Color(0xFFFAAF01), Color(0xFF025287)),
    LTRAIN("LTrain", Color(0xFF4995D1), Color.White)
}
