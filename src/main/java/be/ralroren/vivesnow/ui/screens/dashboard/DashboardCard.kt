/*
 * Turns a card from the API into a DashboardCard and draws it. from resolves the type string to a
 * CardType, wraps the API detail in a Detail, and maps the action string to a navigation Screen or
 * null. Render then passes the Detail to the composable stored on the CardType. The file also
 * holds a small icon helper and two simple card bodies.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import be.ralroren.vivesnow.EventDetail
import be.ralroren.vivesnow.LetsDine
import be.ralroren.vivesnow.OpenInBrowser
import be.ralroren.vivesnow.PublicTransport
import be.ralroren.vivesnow.QRParking
import be.ralroren.vivesnow.Screen
import be.ralroren.vivesnow.Settings
import be.ralroren.vivesnow.StudyProposals
import be.ralroren.vivesnow.network.APIModels.DashboardCardAPIModel

/**
 * DashboardCard is a class that groups a card's type and details with its action, to be used in the DashboardCardGroup
 */
data class DashboardCard(
    val type: CardType,
    val detail: Detail = Detail(),
    val navScreen: Screen? = null,
) {
    /**
     * Drawing is left entirely to the type's composable; navScreen plays no part here.
     */
    @Composable
    fun Render() {
        this.type.cardComposable(this.detail)
    }

    companion object {
        /**
         * Returns null only when the type string names no CardType. An unknown action still yields
         * a card, just with no navScreen.
         */
        fun from(apiModel: DashboardCardAPIModel): DashboardCard? {
            val type = try {
                // valueOf is case-sensitive: "WEATHER" gives CardType.WEATHER, while "weather"
                // throws and the card is dropped.
                CardType.valueOf(apiModel.type)
            } catch (e: IllegalArgumentException) {
                return null
            }
            val detail = Detail(apiModel.detail)
            // Actions match by exact string. An empty string, "noaction" and any unlisted value
            // all give a null navScreen.
            val action = when (apiModel.action) {
                "" -> {
                    null
                }
                "uurrooster" -> {
                    // A missing or unknown eventType (null in the detail) gives no action, but a
                    // null id throws.
                    detail.eventType?.let {
                        EventDetail(listOf(apiModel.detail.id!!), eventType = it)
                    }
                }
                "web" -> {
                    // A null url throws NullPointerException here instead of dropping the card.
                    OpenInBrowser(apiModel.detail.url!!)
                }
                "bus" -> {
                    // bus and train open the same screen and differ only in startTrain.
                    PublicTransport(startTrain = false)
                }
                "train" -> {
                    PublicTransport(startTrain = true)
                }
                "parkeer" -> {
                    QRParking
                }
                "opleiding" -> {
                    StudyProposals
                }
                "profiel" -> {
                    Settings
                }
                "catering" -> {
                    LetsDine
                }
                "noaction" -> {
                    null
                }
                else -> {
                    null
                }
            }

            return DashboardCard(type = type, detail = detail, navScreen = action)
        }
    }
}

@Composable
fun SeverityIcon(
    icon: ImageVector,
    contentDescription: String,
    tint: Color
) {
    // size is applied before padding, so the 5.dp end padding sits inside the 22.dp box and the
    // icon draws about 17.dp wide.
    Icon(
        imageVector = icon,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(22.dp)
            .padding(end = 5.dp),
        tint = tint
    )
}
@Composable
fun TestCard(detail: Detail) {
    // Any non-null text, even an empty one, is shown as is; only null falls back to the
    // placeholder.
    if (detail.text != null) {
        Text(text = detail.text)
    } else {
        Text(text = "Card not implemented:,(")
    }
}

/**
 * Has the (Detail) -> Unit shape of CardType.cardComposable, so it can be used as a card body.
 */
@Composable
fun emptyCard(detail: Detail) {
    // Intentionally renders nothing
}
