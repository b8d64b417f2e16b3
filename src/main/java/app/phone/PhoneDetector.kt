package app.phone

import java.text.Normalizer
import java.util.Locale

/**
 * Détection simple et efficace de numéros de téléphone dans un texte.
 *
 * - Gère chiffres multi-scripts (Arabe, Devanagari, Bengali, Gurmukhi, etc.)
 * - Reconnaît mots numériques en FR/EN (un, deux, three, five, etc.)
 * - Compte les homoglyphes/leet-speak (o, l, i, s…) comme chiffres en second passage
 * - Rejette les dates d'anniversaire courantes (01/02/2014, 2014-02-01, etc.)
 * - Renvoie le meilleur match
 *
 * Exemple d'utilisation :
 * val det = PhoneDetector.detect("RDV au zero huit un deux trois four five six = neuf")
 * if (det.blocked) { // bloquer
 *    println("Found: ${det.matched}")
 * }
 */
object PhoneDetector {

	/**
	 * Checks run in order: international prefix, then a strict digit run, then a loose run; the
	 * first hit wins.
	 */
	fun detect(text : String) : PhoneDetection {
		if (text.isEmpty()) return PhoneDetection()

		// 1) Normalisation de base
		var normalized = text

		// Unicode NFKC handle compatibility forms (fullwidth etc.)
		normalized = Normalizer.normalize(normalized, Normalizer.Form.NFKC).lowercase(Locale.ROOT)

		// 2) Map Unicode decimal digits to ASCII '0'..'9' using the table of zero code points
		normalized = unicodeDigitRegex.replace(normalized) { mapUnicodeDigitsToAscii(it.value) }

		// 3) Map words like "quatre" => "4" (only for whole words / sequences)
		normalized = mapWordsToDigits(normalized)

		// 4) Quick check for the international prefix: + or 00, then 227 (separators allowed)
		val intlRegex = Regex("""(?:\+|0[\s.\-_/()]?0)[\s.\-_/()]?2[\s.\-_/()]?2[\s.\-_/()]?7""")
		// Any +227 or 00227 anywhere blocks, and only the prefix is returned, e.g. "+ 227" from "+
		// 227 90 12 34 56".
		intlRegex.find(normalized)?.let { m ->
			// Good sign: looks like an international phone number
			val cand = m.value.trim()
			return PhoneDetection(true, cand)
		}

		// 5) Best run of ASCII digits, then best run where homoglyphs also count as digits; date-like runs are rejected
		val strict = findRun(normalized, false)
		// A date-like strict run is not final; the loose pass still runs and may find a longer
		// run.
		if (strict != null && !looksLikeDate(strict.text)) return PhoneDetection(true, strict.text.trim())

		val loose = findRun(normalized, true)
		if (loose != null && !looksLikeDate(loose.text)) return PhoneDetection(true, loose.text.trim())

		return PhoneDetection()
	}

	fun findRun(s : String, allowHomoglyphs : Boolean) : RunInfo? {
		var best : RunInfo? = null
		var start = -1
		var lastDigitIndex = -1
		var digitCount = 0
		var totalChars = 0

		// close the current run; keep it if it is long enough and longer than the best one so far
		fun endRun() {
			// Strict needs 8 ASCII digits; loose needs 4 ASCII digits and 8 characters counting
			// homoglyphs.
			if (start >= 0 && (if (allowHomoglyphs) digitCount >= 4 && totalChars >= 8 else digitCount >= 8)) {
				val current = best
				// Strictly greater, so among equally long runs the earliest is kept.
				if (current == null || totalChars > current.total) {
					// The text spans first to last digit, keeping inner separators but no trailing
					// ones.
					best = RunInfo(digitCount, totalChars, s.substring(start, lastDigitIndex + 1))
				}
			}
			start = -1
			lastDigitIndex = -1
			digitCount = 0
			totalChars = 0
		}

		for (i in s.indices) {
			val c = s[i]
			val isAscii = c in '0'..'9'
			// Keys are lowercase, which relies on the Locale.ROOT lowercasing in detect.
			val isGlyph = allowHomoglyphs && letterToDigit.containsKey(c)
			if (isAscii || isGlyph) {
				// a gap of more than 3 characters ends the run
				if (start >= 0 && i - lastDigitIndex - 1 > 3) endRun()
				if (start < 0) start = i
				lastDigitIndex = i
				totalChars++
				if (isAscii) digitCount++
			}
		}
		endRun()
		return best
	}

	// --- Helpers ---

	@JvmField
	val letterToDigit = mapOf(
		'o' to '0',
		'l' to '1', 'i' to '1',
		'e' to '3',
		's' to '5',
		'b' to '8',
		'g' to '9',
		't' to '7',
		'z' to '2'
	)

	/**
	 * Looked up only for whole letter runs, so "six" inside "sixty" is not replaced.
	 */
	@JvmField
	val wordToDigit: Map<String, String> = mapOf(
		// FR / EN
		"zero" to "0", "zéro" to "0", "oh" to "0",
		"un" to "1", "une" to "1", "one" to "1",
		"deux" to "2", "two" to "2",
		"trois" to "3", "three" to "3",
		"quatre" to "4", "four" to "4",
		"cinq" to "5", "five" to "5",
		"six" to "6",
		"sept" to "7", "seven" to "7",
		"huit" to "8", "eight" to "8",
		"neuf" to "9", "nine" to "9"
	)

	/**
	 * Must stay in ascending order: each code point maps from the last zero not above it, e.g.
	 * 0x0663 - 0x0660 = 3.
	 */
	@JvmField
	val zeroCodePoints = intArrayOf(
		0x0030, 0x0660, 0x06F0, 0x0966, 0x09E6, 0x0A66, 0x0B66, 0x0BE6,
		0x0C66, 0x0CE6, 0x0D66, 0x0E50, 0x0ED0, 0x0F20, 0x1040, 0xFF10
	)

	@JvmField
	val unicodeDigitRegex = Regex("""\p{Nd}""")

	@JvmField
	val wordRegex = Regex("""\p{L}+""")

	private fun mapUnicodeDigitsToAscii(s : String) : String {
		val sb = StringBuilder(s.length)
		var i = 0
		while (i < s.length) {
			val cp = s.codePointAt(i)
			val digit =
				zeroCodePoints
					.lastOrNull { it <= cp }
					?.let { zero ->
						val offset = cp - zero
						// An offset above 9 leaves the code point unchanged, so digits whose zero
						// is not listed never count as digits.
						if (offset in 0..9) offset else null
					}

			if (digit != null) sb.append(('0' + digit))
			else sb.appendCodePoint(cp)

			// Advances by 1 or 2 chars so supplementary code points are read whole.
			i += Character.charCount(cp)
		}
		return sb.toString()
	}


	private fun mapWordsToDigits(s : String) : String {
		// replace each run of letters that is a number word
		return wordRegex.replace(s) { m -> wordToDigit[m.value] ?: m.value }
	}

	/**
	 * Both patterns are anchored, so the whole run must be a date once whitespace is removed;
	 * values are not range-checked, so 99.99.9999 also counts.
	 */
	fun looksLikeDate(raw : String) : Boolean {
		// remove whitespace, then check for D/M/Y or Y/M/D patterns
		val digitsOnly = raw.replace("""\s""".toRegex(), "")
		// if the string is like 01/02/2014 or 2014-02-01 etc
		if (dateDmyRegex.matches(digitsOnly)) return true
		if (dateYmdRegex.matches(digitsOnly)) return true
		return false
	}

	@JvmField
	val dateDmyRegex = Regex("""^\d{1,2}[./-]\d{1,2}[./-]\d{2,4}$""")
	@JvmField
	val dateYmdRegex = Regex("""^\d{4}[./-]\d{1,2}[./-]\d{1,2}$""")
}
