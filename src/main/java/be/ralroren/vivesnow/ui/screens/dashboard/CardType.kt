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
    WEATHER({
        // Every WEATHER value except time must be non-null, or composing the card throws a
        // NullPointerException.
        WeatherCard(
            temp = it.temp!!.toFloat(),
            windSpeed = it.windSpeed!!.toFloat(),
            rainAmount = it.rainAmount!!.toFloat(),
            rainPercentage = it.rainPercentage!!.toFloat(),
            time = it.time
        )
    }),
    NEXTCOURSETODAY({ DashboardCourseNext(it) }),
    LATERCOURSETODAY({ DashboardCoursesLater(it) }),
    DAYDELIMITER({ DayDelimiter(it) }),
    MESSAGE({ DashboardMessage(it) }),
    CANCELLEDCOURSE({ DashboardCancelledCourse(it) }),
    NEXTCOURSELATER({ DashboardCourseNextLater(it) }),
    CURRENTCOURSE({ DashboardCourseCurrent(it) }),
    CATERING({ CateringCard(it) }),
    BUS({ BusCard(it) }, true),
    TRAIN({ TrainCard(it) }, true),
    EVENT({ EventCard(it) }),
    ALLDAYEVENT({ AllDayEvent(it) }),
    PARKING({ ParkingCard(it) }, true),
    CUSTOMEVENT({ CustomCard(it) }),
    ALLDAYCUSTOMEVENT({ CustomFullDayCard(it) }),
    GREETINGS({ MorningCard(it) });
}
