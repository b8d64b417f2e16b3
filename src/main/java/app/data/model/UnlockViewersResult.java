/*
 * Holds three immutable doubles from an unlock operation, unlockedUpTo, revealedViewers and
 * creditsSpent, which are read and written by UnlockViewersResultDtoSerializer; the Companion
 * returns that serializer. The bitmask constructor gives 0.0 to any field whose bit is clear. The
 * three-argument constructor keeps every value. equals, hashCode and toString cover all three
 * fields, with the doubles compared through Double.compare.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = UnlockViewersResultDtoSerializer.class)
public final class UnlockViewersResult {
    public static final UnlockViewersResultCompanion Companion = new UnlockViewersResultCompanion();
    public final double unlockedUpTo;
    public final double revealedViewers;
    public final double creditsSpent;

    public UnlockViewersResult(double unlockedUpTo, double revealedViewers, double creditsSpent) {
        // 7 is binary 111, setting bit 1 for unlockedUpTo, bit 2 for revealedViewers and bit 4 for
        // creditsSpent, so every argument is kept.
        this(7, unlockedUpTo, revealedViewers, creditsSpent);
    }

    // Each bit of seen marks a decoded field; fields without their bit take the default value.
    public UnlockViewersResult(int seen, double unlockedUpTo, double revealedViewers, double creditsSpent) {
        // For example, seen 3 keeps unlockedUpTo and revealedViewers but sets creditsSpent to 0.0
        // whatever was passed in.
        if ((seen & 1) == 0) {
            this.unlockedUpTo = 0.0;
        } else {
            this.unlockedUpTo = unlockedUpTo;
        }
        if ((seen & 2) == 0) {
            this.revealedViewers = 0.0;
        } else {
            this.revealedViewers = revealedViewers;
        }
        if ((seen & 4) == 0) {
            this.creditsSpent = 0.0;
            return;
        }
        this.creditsSpent = creditsSpent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnlockViewersResult)) {
            return false;
        }
        UnlockViewersResult that = (UnlockViewersResult) other;
        // Double.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different, consistent
        // with Double.hashCode below.
        if (Double.compare(unlockedUpTo, that.unlockedUpTo) != 0) {
            return false;
        }
        if (Double.compare(revealedViewers, that.revealedViewers) != 0) {
            return false;
        }
        return Double.compare(creditsSpent, that.creditsSpent) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the doubles in declaration order with multiplier 31; creditsSpent's hash is added
        // last, without a further multiply.
        int result = (Double.hashCode(unlockedUpTo) * 31 + Double.hashCode(revealedViewers)) * 31;
        return Double.hashCode(creditsSpent) + result;
    }

    @Override
    public final String toString() {
        // Prints the label UnlockViewersResultDto followed by all three fields.
        return "UnlockViewersResultDto(unlockedUpTo=" + unlockedUpTo + ", revealedViewers=" + revealedViewers
                + ", creditsSpent=" + creditsSpent + ")";
    }
}
