/*
 * Drops seconds and milliseconds from an epoch-millisecond string, e.g. 10:15:42.250 becomes
 * 10:15:00.000, by formatting it with a US-locale minute pattern in the default time zone and
 * parsing that text back.
 */
package ai.pelvabex.flightrecorder

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

public class DateConverter {
  val locale: Locale = Locale.US

  public fun millisToDate(milliseconds: String): Date {
    val format: DateFormat = SimpleDateFormat("MMM d, yyyy h:mm a", locale)
    val converter = DateConverter()
    val date = Date(milliseconds.toLong())
    return format.parse(converter.formatDateToEN(date)) ?: Date()
  }

  private fun formatDateToEN(date: Date?): String {
    val pattern = "MMM d, yyyy h:mm a"
    val simpleDateFormat = SimpleDateFormat(pattern, locale)
    return simpleDateFormat.format(date)
  }
}
