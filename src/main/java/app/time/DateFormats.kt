/*
 * Turns epoch-millisecond timestamps, passed as Double, into French date and time text using two
 * shared fixed-pattern formatters. formatTimestamp and formatRelativeTime each read the clock and
 * the system zone once. They then compare calendar days in that zone to choose a wording. Both
 * fall back to formatDate for anything older than yesterday.
 */
package app.time

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

object DateFormats {
    @JvmField
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.FRANCE)
    
    @JvmField
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.FRANCE)

    /**
     * The Double is truncated to whole milliseconds before it becomes an instant, so 1.9 is read
     * as 1.
     */
    fun formatDate(timestamp: Double, zone: ZoneId = ZoneId.systemDefault()): String {
        return Instant.ofEpochMilli(timestamp.toLong())
            .atZone(zone)
            .format(dateFormatter)
    }

    fun formatDateDefaultZone(timestamp: Double): String {
        return formatDate(timestamp, ZoneId.systemDefault())
    }

    fun format(timestamp: Double): String = formatDateDefaultZone(timestamp)

    fun formatTimestamp(flags: Int, timestamp: Double): String {
        // without bit 2 in flags, today's time gets the "à " prefix
        val isOutgoing = (flags and 2) == 0
        // Reading the clock and the zone once keeps today and the message's day consistent with
        // each other for the whole call.
        val now = System.currentTimeMillis()
        val zone = ZoneId.systemDefault()

        val messageDate = Instant.ofEpochMilli(timestamp.toLong())
            .atZone(zone)
            .toLocalDate()
        
        val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()

        val formattedTime = Instant.ofEpochMilli(timestamp.toLong())
            .atZone(zone)
            .format(timeFormatter)

        // Days are compared as calendar dates, not elapsed time, so a message sent at 23:59 reads
        // as "hier" at 00:01, only two minutes later.
        return when {
            // Aujourd'hui
            messageDate == today -> {
                if (isOutgoing) "à $formattedTime" else formattedTime
            }
            // Hier
            messageDate == today.minusDays(1) -> {
                "hier à $formattedTime"
            }
            // Plus ancien
            else -> {
                "le ${formatDate(timestamp, zone)} à $formattedTime"
            }
        }
    }

    fun formatRelativeTime(timestamp: Double): String {
        val now = System.currentTimeMillis()
        val zone = ZoneId.systemDefault()
        // A timestamp in the future gives a negative difference, which lands in the "à l'instant"
        // branch.
        val diffMillis = now - timestamp.toLong()

        return when {
            diffMillis < 60_000 -> "à l'instant"
            // Integer division floors the count, so 150_000 ms gives "il y a 2 min".
            diffMillis < 3_600_000 -> "il y a ${diffMillis / 60_000} min"
            else -> {
                val messageDate = Instant.ofEpochMilli(timestamp.toLong())
                    .atZone(zone)
                    .toLocalDate()
                
                val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()

                when {
                    // Past the earlier branches at least one hour has elapsed, so a same-day
                    // message 9_000_000 ms old reads "il y a 2 h".
                    messageDate == today && diffMillis < 86_400_000 -> "il y a ${diffMillis / 3_600_000} h"
                    messageDate == today.minusDays(1) -> "hier"
                    else -> formatDate(timestamp, zone)
                }
            }
        }
    }
}
