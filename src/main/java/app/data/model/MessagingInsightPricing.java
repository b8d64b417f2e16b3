/*
 * Holds three immutable pricing values, enabled, billed and credits, which are read and written by
 * MessagingInsightPricingDtoSerializer; the Companion hands out that same serializer. The bitmask
 * constructor gives absent fields false, false and 0.0. The other two constructors reach either
 * every given value or every default, and equals, hashCode and toString all cover the three
 * fields.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = MessagingInsightPricingDtoSerializer.class)
public final class MessagingInsightPricing {
    public static final MessagingInsightPricingCompanion Companion = new MessagingInsightPricingCompanion();
    public final boolean enabled;
    public final boolean billed;
    public final double credits;

    public MessagingInsightPricing(boolean enabled, boolean billed, double credits) {
        // 7 is binary 111, setting bit 1 for enabled, bit 2 for billed and bit 4 for credits, so
        // every argument is kept as given.
        this(7, enabled, billed, credits);
    }

    // Each bit of seen marks a decoded field; fields without their bit take the default value.
    public MessagingInsightPricing(int seen, boolean enabled, boolean billed, double credits) {
        if ((seen & 1) == 0) {
            this.enabled = false;
        } else {
            this.enabled = enabled;
        }
        if ((seen & 2) == 0) {
            this.billed = false;
        } else {
            this.billed = billed;
        }
        if ((seen & 4) == 0) {
            this.credits = 0.0;
            return;
        }
        this.credits = credits;
    }

    /**
     * Produces the same object as the bitmask constructor with seen 0: enabled false, billed
     * false, credits 0.0.
     */
    public MessagingInsightPricing() {
        enabled = false;
        billed = false;
        credits = 0.0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessagingInsightPricing)) {
            return false;
        }
        MessagingInsightPricing that = (MessagingInsightPricing) other;
        if (enabled != that.enabled) {
            return false;
        }
        if (billed != that.billed) {
            return false;
        }
        // Double.compare is used instead of ==, so two NaN credits count as equal while 0.0 and
        // -0.0 do not; this matches Double.hashCode.
        return Double.compare(credits, that.credits) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For enabled true and billed
        // false, Boolean.hashCode gives 1231 and 1237, so result is (1231*31+1237)*31 = 1221338
        // before credits' hash is added.
        int result = (Boolean.hashCode(enabled) * 31 + Boolean.hashCode(billed)) * 31;
        return Double.hashCode(credits) + result;
    }

    @Override
    public final String toString() {
        // Prints the label MessagingInsightPricingDto followed by all three fields.
        return "MessagingInsightPricingDto(enabled=" + enabled + ", billed=" + billed + ", credits=" + credits + ")";
    }
}
