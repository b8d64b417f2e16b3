package app.criteria

/**
 * Keeps only the digits of the typed text and passes them on as a number
 * clamped to [min]..[max], or `null` when no digit is left.
 */
class DigitsToRangeFunction(
    val next: (Int?) -> Unit,
    val min: Int,
    val max: Int,
    val mode: Int,
) : (String) -> Unit {
    override operator fun invoke(input: String) {
        // Both modes run the same steps.
        when (mode) {
            0 -> {
                val digits = buildString {
                    for (ch in input) {
                        if (ch.isDigit()) append(ch)
                    }
                }
                // The digit string is limited to length 4 before toInt, so a long paste still
                // parses without overflow and is then clamped, e.g. "98765" → "9876".
                next(if (digits.isEmpty()) null else digits.take(4).toInt().coerceIn(min, max))
            }
            else -> {
                val digits = buildString {
                    for (ch in input) {
                        if (ch.isDigit()) append(ch)
                    }
                }
                next(if (digits.isEmpty()) null else digits.take(4).toInt().coerceIn(min, max))
            }
        }
    }
}
