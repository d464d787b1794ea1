/*
 * Lists the dashboard card kinds. Each kind pairs the composable that draws a card from its Detail
 * with a hideClickable flag that defaults to false.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable

/**
 * DashboardCard.from looks up these names with CardType.valueOf on the API type string, so
 * renaming a constant drops every card of that type.
 */
enum class CardType(
    val cardComposable: @Composable (detail: Detail) -> Unit,
    val hideClickable: Boolean = false
) {
    WEATHER(weatherCardContent),
    NEXTCOURSETODAY(nextCourseTodayCardContent),
    LATERCOURSETODAY(laterCourseTodayCardContent),
    DAYDELIMITER(dayDelimiterContent),
    MESSAGE(messageCardContent),
    CANCELLEDCOURSE(cancelledCourseCardContent),
    NEXTCOURSELATER(nextCourseLaterCardContent),
    CURRENTCOURSE(currentCourseCardContent),
    CATERING(cateringCardContent),
    /**
     * BUS, TRAIN and PARKING are the only kinds that set hideClickable to true.
     */
    BUS(busCardContent, true),
    TRAIN(trainCardContent, true),
    EVENT(eventCardContent),
    ALLDAYEVENT(allDayEventCardContent),
    PARKING(parkingCardContent, true),
    CUSTOMEVENT(customEventCardContent),
    ALLDAYCUSTOMEVENT(allDayCustomEventCardContent),
    GREETINGS(greetingsCardContent);
}
