/*
 * Turns date and time strings into Date, DateTime, Calendar or minutes of the day, and back. It
 * builds a SimpleDateFormat with the default locale on every call. Every parse path starts at
 * parse(String, String), so a ParseException anywhere becomes a null result, which each caller
 * passes on through ?.let.
 */
package app.contacts

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

/**
 * Parses and formats the date and time strings of the event data. A value that does not fit its
 * pattern gives null.
 */
object DateUtils {

    /**
     * Each entry's pattern is the SimpleDateFormat pattern that parse and format receive.
     */
    enum class DatePattern(val pattern: String) {
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM_DD_kk_mm("yyyy-MM-dd kk:mm"),
        kk_mm("kk:mm"),
        HH_MM("HH:mm"),
        dd_MMM("dd MMM"),
        dd_MMMM_YYYY("dd MMMM yyyy"),
        dd_MMMM_YYYY_hh_mm_aa("dd MMMM yyyy hh:mm aa")
    }

    /**
     * A time of day; 08:30 gives 510 minutes.
     */
    class Time(private val minutes: Int) {
        fun minutesOfDay(): Int = minutes
    }

    @JvmStatic
    fun format(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun parse(value: String, pattern: String): Date? =
        try {
            // Locale.getDefault() decides the month names that dd MMM and dd MMMM read and write,
            // and the am/pm marker of aa.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(value)
        } catch (e: ParseException) {
            null
        }

    @JvmStatic
    fun parse(value: String, format: DatePattern): DateTime? = parse(value, format.pattern)?.let { DateTime(it) }

    /**
     * Re-formats a date string, for example "2023-03-24" from YYYY_MM_DD to dd_MMM gives "24 Mar".
     */
    @JvmStatic
    fun formatDate(value: String?, from: DatePattern, to: DatePattern): String? =
        value?.let { parse(it, from.pattern) }?.let { format(it, to.pattern) }

    @JvmStatic
    fun parseDateTime(value: String, format: DatePattern): Calendar? =
        parse(value, format.pattern)?.let { date -> Calendar.getInstance().apply { time = date } }

    @JvmStatic
    fun parseTime(value: String?, format: DatePattern): Time? =
        value?.let { parseDateTime(it, format) }
            ?.let { Time(it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE)) }

    /**
     * Before noon. A value that does not parse is neither early nor late.
     */
    @JvmStatic
    fun isEarlyTime(value: String?, format: DatePattern): Boolean =
        parseTime(value, format)?.let { it.minutesOfDay() < 12 * 60 } ?: false

    /**
     * Noon or later.
     */
    @JvmStatic
    fun isLateTime(value: String?, format: DatePattern): Boolean =
        parseTime(value, format)?.let { it.minutesOfDay() >= 12 * 60 } ?: false
}
