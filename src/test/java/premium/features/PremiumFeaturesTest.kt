/*
 * Checks that PremiumFeatures.formatPrice fills a feature's unlock step with a token count,
 * including the one-token and zero-token wording.
 */
package premium.features

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The read-receipt and last-seen unlock texts show the price in tokens. */
class PremiumFeaturesTest {
    @Test
    fun unlockStepsShowThePrice() {
        val step = PremiumFeatures.FEATURES.getValue("READ_RECEIPTS").steps.first()
        assertEquals(
            "Débloquez l'option pour 3 tokens : c'est acquis une fois pour toutes vos conversations.",
            PremiumFeatures.formatPrice(3, step),
        )
        // At 1 the noun stays singular, and at 0 the count becomes "aucun".
        assertTrue(PremiumFeatures.formatPrice(1, step).contains("pour 1 token :"))
        assertTrue(PremiumFeatures.formatPrice(0, step).contains("pour aucun token :"))
        // This only checks that some LAST_SEEN step holds the literal {prix}; its formatted text
        // is not checked.
        assertTrue(PremiumFeatures.FEATURES.getValue("LAST_SEEN").steps.any { "{prix}" in it })
    }
}
