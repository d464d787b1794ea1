/*
 * Converts between LocalDateTime values and the text formats of the API and the UI through
 * companion functions, each building a new DateTimeFormatter from one of the pattern constants.
 * Formatting functions cannot fail on a valid LocalDateTime, but the parsing functions differ: the
 * plain ones throw DateTimeParseException on mismatched input, and the millisecond and schedule
 * parsers return null instead.
 */
package be.ralroren.vivesnow.util.dateformatter

import android.util.Log
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

class DateTimeConverter {

    companion object {

        /**
         * A fixed Dutch (Belgium) locale, so month and weekday names do not follow the device
         * language.
         */
        private val LOCAL_DEFAULT = Locale("nl","BE")
        private const val API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        private const val LONG_DATE_FORMAT = "dd MMMM yyyy"
        private const val TIME_FORMAT = "HH:mm"
        private const val SHORT_DAY_MONTH_FORMAT = "dd/MM"
        private const val SHORT_DAY_MONTH_LONG_YEAR_FORMAT = "dd/MM/yyyy"
        private const val WEEKDAY_FORMAT = "ccc"
        /**
         * H is unpadded, so 9:05 prints as 9:05, while TIME_FORMAT gives 09:05.
         */
        private const val EVENT_TIME_FORMAT = "H:mm"
        private const val API_DATE_FORMAT_SCHEDULE = "yyyy-MM-dd'T'HH:mm"
        private const val ATTENDEES_FORMAT = "dd/MM/yyyy HH:mm:ss"
        // Put all your date converters here


        fun convertToApiFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(API_DATE_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }

        /**
         * The pattern is strict: input without seconds, or with a fraction such as
         * 2024-03-07T14:30:45.123, throws DateTimeParseException.
         */
        fun convertFromApiFormatToLongDateFormat(apiDateTime: String): String {
            val apiFormatter = DateTimeFormatter.ofPattern(API_DATE_FORMAT, LOCAL_DEFAULT)
            val longFormatter = DateTimeFormatter.ofPattern(LONG_DATE_FORMAT, LOCAL_DEFAULT)
            return LocalDateTime.parse(apiDateTime, apiFormatter).format(longFormatter)
        }

        fun convertFromApiFormatToTimeFormat(apiDateTime: String): String {
            val apiFormatter = DateTimeFormatter.ofPattern(API_DATE_FORMAT, LOCAL_DEFAULT)
            val timeFormatter = DateTimeFormatter.ofPattern(TIME_FORMAT, LOCAL_DEFAULT)
            return LocalDateTime.parse(apiDateTime, apiFormatter).format(timeFormatter)
        }
//07 maart 2024
        fun convertToLongDateFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(LONG_DATE_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }
        /**
         * Parses with the ISO local date-time format instead of API_DATE_FORMAT, so seconds and
         * fractions are optional here.
         */
        fun convertToLongDateFormat(localDateTime: String): String {
            val formatter = DateTimeFormatter.ofPattern(LONG_DATE_FORMAT, LOCAL_DEFAULT)
            return LocalDateTime.parse(localDateTime).format(formatter)
        }

        // 14:30
        fun convertToTimeFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(EVENT_TIME_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }
        fun convertToTimeFormat(localDateTime: String): String {
            val formatter = DateTimeFormatter.ofPattern(EVENT_TIME_FORMAT, LOCAL_DEFAULT)
            return LocalDateTime.parse(localDateTime).format(formatter)
        }
        // 07/03
        fun convertToShortDayMonthFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(SHORT_DAY_MONTH_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }
        // 07/03/2024
        fun convertToShortDayMonthLongYearFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(SHORT_DAY_MONTH_LONG_YEAR_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }
        // ma
        fun convertToWeekdayFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(WEEKDAY_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }

        // 2024-03-07T14:30:45.123
        fun convertApiFormatWithMillisecondsToLocalDateTime(apiDateTime: String): LocalDateTime? {
            // The patterns are tried from three fraction digits down to none, and each needs an
            // exact digit count, so 2024-03-07T14:30:45.12 fails the first pattern and matches the
            // second.
            val possibleFormats = listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss.SS",
                "yyyy-MM-dd'T'HH:mm:ss.S",
                API_DATE_FORMAT
            )

            for (format in possibleFormats) {
                try {
                    // Uses the device locale rather than nl-BE; these patterns hold only numeric
                    // fields.
                    val formatter = DateTimeFormatter.ofPattern(format, Locale.getDefault())
                    return LocalDateTime.parse(apiDateTime, formatter)
                } catch (e: DateTimeParseException) {
                    // Every failed attempt is logged as an error, even when a later pattern
                    // succeeds: a timestamp without a fraction logs three errors before it parses.
                    Log.e("DateTimeConverter", "Error parsing date with format: $format", e)
                }
            }
            return null // If no format matches, return null
        }

        /**
         * Gives a slash date, a space and a time with seconds, e.g. 07/03/2024 14:30:45.
         */
        fun convertToAttendeesFormat(localDateTime: LocalDateTime): String {
            val formatter = DateTimeFormatter.ofPattern(ATTENDEES_FORMAT, LOCAL_DEFAULT)
            return localDateTime.format(formatter)
        }

        /**
         * Accepts minute precision only, so 2024-03-07T14:30:00 does not match and yields null
         * rather than an exception.
         */
        fun convertAPIFormatScheduleToLocalDateTime(apiDateTime: String): LocalDateTime? {
            val formatter = DateTimeFormatter.ofPattern(API_DATE_FORMAT_SCHEDULE, LOCAL_DEFAULT)
            return try {
                LocalDateTime.parse(apiDateTime, formatter)
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }


}
