/*
 * Checks PhoneDetector.detect on chat text: numbers written in digits, in spelled-out French and
 * English words, or after a plus prefix are blocked, while a date, an ordinary sentence and the
 * empty string pass.
 */
package app.phone

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone-number block that sending a chat message rests on. */
class PhoneDetectorTest {
    @Test
    fun blocksNumbersWrittenInDigitsWordsOrWithThePrefix() {
        assertTrue(PhoneDetector.detect("appelle moi au 90 12 34 56").blocked)
        assertTrue(PhoneDetector.detect("RDV au zero huit un deux trois four five six = neuf").blocked)
        val intl = PhoneDetector.detect("mon numéro + 227 90 12 34 56")
        assertTrue(intl.blocked)
        // matched holds the text that triggered the block, here the plus sign and prefix as
        // written, with the space.
        assertEquals("+ 227", intl.matched)
    }

    @Test
    fun letsDatesAndPlainTextThrough() {
        assertFalse(PhoneDetector.detect("RDV 01/02/2014").blocked)
        assertFalse(PhoneDetector.detect("Bonjour, comment allez-vous ?").blocked)
        assertFalse(PhoneDetector.detect("").blocked)
    }
}
