package app.phone

import java.text.Normalizer

object PhoneNormalizer {

	/**
	 * Same table as PhoneDetector.zeroCodePoints; it must also stay in ascending order.
	 */
	@JvmField
	val zeroCodePoints = intArrayOf(
		0x0030, 0x0660, 0x06F0, 0x0966, 0x09E6, 0x0A66, 0x0B66, 0x0BE6,
		0x0C66, 0x0CE6, 0x0D66, 0x0E50, 0x0ED0, 0x0F20, 0x1040, 0xFF10
	)

	private fun normalizeDigits(s : String) : String {
		val sb = StringBuilder(s.length)
		var i = 0
		while (i < s.length) {
			val cp = s.codePointAt(i)
			val digit =
				zeroCodePoints
					.lastOrNull { it <= cp }
					?.let { zero ->
						val offset = cp - zero
						if (offset in 0..9) offset else null
					}

			if (digit != null) sb.append(('0' + digit))
			else sb.appendCodePoint(cp)

			i += Character.charCount(cp)
		}
		return sb.toString()
	}

	@JvmField
	val digitPattern = "\\p{Nd}".toRegex()
	@JvmField
	val nonDigitPattern = "\\D".toRegex() // après la normalisation des chiffres
	private val phoneCharsPattern = "^[+0-9\\s().\\-/]+$".toPattern() // not used by normalize()
	/**
	 * Only whitespace may sit between the two zeros; "0-0" does not count.
	 */
	@JvmField
	val leadingDoubleZero = "^0\\s*0".toRegex() // gère s'il y a des espaces
	private val asciiDigitPattern = "[0-9]".toPattern() // not used by normalize()

	fun normalize(rawInput : String) : String? {
		if (rawInput.isEmpty()) return null

		// 1) Mapper tous les chiffres Unicode → ASCII (après normalisation NFKC)
		val nfkc = Normalizer.normalize(rawInput, Normalizer.Form.NFKC)
		// Mapping must come first: Java's \D is ASCII-only by default, so unmapped digits would be
		// stripped.
		val digitsMapped = digitPattern.replace(nfkc) { m -> normalizeDigits(m.value) }

		// 2) Détecter si le numéro commence déjà par + ou par "00" (après translation)
		val trimmed = digitsMapped.trim()
		val hasPlus = trimmed.startsWith("+")
		// Tested on the trimmed text, so "00" counts only at the very start.
		val hasLeadingDoubleZero = leadingDoubleZero.containsMatchIn(trimmed)

		// 3) Extraire uniquement les chiffres
		val digitsOnly = nonDigitPattern.replace(trimmed, "")

		return if (hasPlus || hasLeadingDoubleZero) {
			// Si c'est fourni en international, on accepte les longueurs entre 8 et 15 (E.164), sans 0 en tête
			val candidate = if (digitsOnly.startsWith("00")) digitsOnly.substring(2) else digitsOnly
			// Needs 8 to 15 digits with no leading 0 after the prefix; anything else gives null.
			if (candidate.length in 8..15 && !candidate.startsWith("0")) {
				return "+$candidate"  // Conserve le numéro tel qu'il est après 00
			} else {
				null
			}
		} else {
			// Format "national" : 8 chiffres locaux, ou 227 suivi de 8 chiffres sans +
			when {
				// Exactly 8 digits: "90 12 34 56" becomes "+22790123456".
				digitsOnly.length == 8 -> {
					// Numéro local 8 chiffres → ajouter +227
					"+227$digitsOnly"
				}
				// 11 digits starting with 227 just gain the +; other lengths, including blank
				// input, give null.
				digitsOnly.startsWith("227") && digitsOnly.length == 11 -> {
					// Déjà un numéro complet sans +
					"+$digitsOnly"
				}
				else -> null
			}
		}
	}
}
