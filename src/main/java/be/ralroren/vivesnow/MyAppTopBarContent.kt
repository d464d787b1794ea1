/*
 * Turns a screen's AppBarState into the shared TopBar: it derives a color scheme and the start
 * content, then provides that scheme through LocalVivesNowColorScheme so everything composed
 * inside the bar reads the tinted or plain colors.
 */
package be.ralroren.vivesnow

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.sharedComponents.TopBar
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * Draws the screen's AppBarState: nothing when hidden, a back button except on the top-level
 * routes and on the first entry, actionsLeft and the title at the start, actions and a loading
 * indicator at the end.
 */
class MyAppTopBarContent(
    private val appBarState: AppBarState,
    private val currentDestination: NavDestination?,
    private val colors: VivesNowColorScheme,
    private val topLevelRoutes: List<TopLevelRoute<out Screen>>,
    private val navController: NavHostController
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Returning before any work means no color provider is set and no Row is built.
        if (appBarState.hidden) return
        // A null destination makes the safe call yield null, which is not true, so the bar then
        // counts as not top-level.
        val isTopLevel = topLevelRoutes.any { currentDestination?.hasRoute(it.route::class) == true }
        // Tinting swaps only background for tintedBackground through copy; every other color,
        // including onBackground for the title, stays the same.
        val barColors = if (appBarState.colorIsTinted) colors.copy(background = colors.tintedBackground) else colors
        val actionsLeft = appBarState.actionsLeft
        val actions = appBarState.actions
        // Null, leaving TopBar no start slot, only when there are no left actions and the title is
        // empty; otherwise a Row holding whichever of the two exist.
        val startContent: (@Composable () -> Unit)? =
            if (actionsLeft == null && appBarState.title.isEmpty()) null else {
                {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (actionsLeft != null) actionsLeft()
                        if (appBarState.title.isNotEmpty()) {
                            // The 12 dp gap appears only when both left actions and a title are
                            // shown.
                            if (actionsLeft != null) Spacer(Modifier.width(12.dp))
                            Text(appBarState.title, color = barColors.onBackground, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        // Composables below that read LocalVivesNowColorScheme get barColors, not the outer
        // scheme, so caller-supplied actions match the tint.
        CompositionLocalProvider(LocalVivesNowColorScheme provides barColors) {
            // hideBackButton can suppress the back button on top of the top-level and first-entry
            // cases.
            TopBar(
                addBackButton = !appBarState.hideBackButton && !isTopLevel && navController.previousBackStackEntry != null,
                startContent = startContent,
                content = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (actions != null) actions()
                        // The 24 dp spinner sits after any actions, so a loading screen keeps its
                        // actions visible.
                        if (appBarState.isLoading) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = barColors.primary, strokeWidth = 2.dp)
                        }
                    }
                }
            )
        }
    }
}
