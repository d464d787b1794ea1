package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable

/**
 * Each type carries the composable that draws its Detail. hideClickable is true only for BUS,
 * TRAIN and PARKING.
 */
enum class CardType(
    val cardComposable: @Composable (detail: Detail) -> Unit,
    val hideClickable: Boolean = false
) {
    WEATHER(DashboardCardLambda1),
    NEXTCOURSETODAY(DashboardCardLambda12),
    LATERCOURSETODAY(DashboardCardLambda17),
    DAYDELIMITER(DashboardCardLambda18),
    MESSAGE(DashboardCardLambda19),
    CANCELLEDCOURSE(DashboardCardLambda20),
    NEXTCOURSELATER(nextCourseLaterCardContent),
    CURRENTCOURSE(currentCourseCardContent),
    CATERING(cateringCardContent),
    BUS(DashboardCardLambda2, true),
    TRAIN(trainCardContent, true),
    EVENT(eventCardContent),
    ALLDAYEVENT(allDayEventCardContent),
    PARKING(parkingCardContent, true),
    CUSTOMEVENT(customEventCardContent),
    ALLDAYCUSTOMEVENT(allDayCustomEventCardContent),
    GREETINGS(greetingsCardContent);
}
