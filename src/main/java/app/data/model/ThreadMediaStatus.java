/*
 * Describes media charging for a thread, as read and written by ThreadMediaStatusDtoSerializer: an
 * enabled flag, media per block, credits per block, allowance left, and whether the next media
 * charges a block. The getters expose the same five values under a second set of names. getPrice
 * derives the next media's cost from two of them. The only constructor is the bitmask one, so
 * absent fields come out false or 0.0. equals, hashCode and toString cover all five fields.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = ThreadMediaStatusDtoSerializer.class)
public final class ThreadMediaStatus {
    public static final ThreadMediaStatusCompanion Companion = new ThreadMediaStatusCompanion();
    public final boolean enabled;
    public final double mediasPerBlock;
    public final double creditsPerBlock;
    public final double allowanceLeft;
    public final boolean nextMediaChargesBlock;

    // The send sheet's names for the same fields.
    public boolean getTokensEnabled() { return enabled; }
    /**
     * The getters add no logic; renaming a field means updating its alias here too.
     */
    public double getBlockSize() { return mediasPerBlock; }
    public double getBlockCost() { return creditsPerBlock; }
    public double getRemaining() { return allowanceLeft; }
    /**
     * This flag also picks getPrice's result: with creditsPerBlock 5.0, true gives 5.0 and false
     * gives 0.
     */
    public boolean getStartsNewBlock() { return nextMediaChargesBlock; }
    /**
     * Returns creditsPerBlock, the same value as getBlockCost.
     */
    public double getEligibility() { return creditsPerBlock; }
    /** What opening the next media costs: a block's tokens when it starts one, else nothing. */
    public double getPrice() { return nextMediaChargesBlock ? creditsPerBlock : 0; }

    // Each bit of seen marks a decoded field; fields without their bit take the default value.
    public ThreadMediaStatus(int seen, boolean enabled, double mediasPerBlock, double creditsPerBlock,
            double allowanceLeft, boolean nextMediaChargesBlock) {
        // Bits follow field order: 1 enabled, 2 mediasPerBlock, 4 creditsPerBlock, 8
        // allowanceLeft, 0x10 nextMediaChargesBlock; all present is 0x1F. For example, seen 0x05
        // keeps enabled and creditsPerBlock and zeroes the rest.
        if ((seen & 1) == 0) {
            this.enabled = false;
        } else {
            this.enabled = enabled;
        }
        if ((seen & 2) == 0) {
            this.mediasPerBlock = 0.0;
        } else {
            this.mediasPerBlock = mediasPerBlock;
        }
        if ((seen & 4) == 0) {
            this.creditsPerBlock = 0.0;
        } else {
            this.creditsPerBlock = creditsPerBlock;
        }
        if ((seen & 8) == 0) {
            this.allowanceLeft = 0.0;
        } else {
            this.allowanceLeft = allowanceLeft;
        }
        if ((seen & 0x10) == 0) {
            this.nextMediaChargesBlock = false;
            return;
        }
        this.nextMediaChargesBlock = nextMediaChargesBlock;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThreadMediaStatus)) {
            return false;
        }
        ThreadMediaStatus that = (ThreadMediaStatus) other;
        if (enabled != that.enabled) {
            return false;
        }
        // The double fields go through Double.compare, so NaN equals NaN and 0.0 differs from
        // -0.0, matching Double.hashCode.
        if (Double.compare(mediasPerBlock, that.mediasPerBlock) != 0) {
            return false;
        }
        if (Double.compare(creditsPerBlock, that.creditsPerBlock) != 0) {
            return false;
        }
        if (Double.compare(allowanceLeft, that.allowanceLeft) != 0) {
            return false;
        }
        return nextMediaChargesBlock == that.nextMediaChargesBlock;
    }

    @Override
    public final int hashCode() {
        // Folds the five fields in declaration order with multiplier 31; the last boolean is added
        // after the final multiply, the same pattern the sibling classes use.
        int result = (((Boolean.hashCode(enabled) * 31 + Double.hashCode(mediasPerBlock)) * 31 + Double.hashCode(creditsPerBlock)) * 31 + Double.hashCode(allowanceLeft)) * 31;
        return Boolean.hashCode(nextMediaChargesBlock) + result;
    }

    @Override
    public final String toString() {
        // Prints the label ThreadMediaStatusDto followed by all five fields.
        return "ThreadMediaStatusDto(enabled=" + enabled + ", mediasPerBlock=" + mediasPerBlock + ", creditsPerBlock="
                + creditsPerBlock + ", allowanceLeft=" + allowanceLeft + ", nextMediaChargesBlock="
                + nextMediaChargesBlock + ")";
    }
}
