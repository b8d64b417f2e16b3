package app.subscription

import java.text.NumberFormat
import java.util.Locale

/** Amounts and counts as the plan cards write them. */
object Formats {
    /** French grouping, no decimals: 25000.0 reads "25 000". */
    val number: NumberFormat = NumberFormat.getIntegerInstance(Locale.FRANCE)

    /** "1 token", "3 tokens": only a count above 1 takes the plural. */
    fun countLabel(count: Int): String = "$count token${if (count > 1) "s" else ""}"
}

/** A price in FCFA: 25000.0 reads "25 000 FCFA". */
fun formatPrice(priceXof: Double): String = Formats.number.format(priceXof) + " FCFA"
