/*
 * Immutable kotlinx-serializable record of three access flags and a credit amount: the mask
 * constructor fills fields from decoded data, isUsable folds the flags into one check, and equals,
 * hashCode and toString cover all four fields.
 */
package app.convex;

import kotlinx.serialization.Serializable;
import support.SupportKt;

@Serializable
public final class InsightAccessDto {
    /**
     * Shared companion whose serializer() returns InsightAccessDtoSerializer.INSTANCE.
     */
    public static final InsightAccessDtoCompanion Companion = new InsightAccessDtoCompanion();
    public final boolean available;
    public final boolean billed;
    public final double credits;
    public final boolean unlocked;

    /**
     * The no-argument form gives every flag false and credits 0.0, the same values a zero mask
     * yields.
     */
    public InsightAccessDto() {
        this.available = false;
        this.billed = false;
        this.unlocked = false;
        this.credits = 0.0d;
    }

    /**
     * Example: seenMask 5 sets bits 1 and 4, so available and unlocked come from the arguments
     * while billed stays false and credits stays 0.0.
     */
    public InsightAccessDto(int seenMask, boolean available, boolean billed, boolean unlocked, double credits) {
        // Each bit of seenMask marks a field present in the serialized form; absent fields take their defaults.
        if ((seenMask & 1) == 0) {
            this.available = false;
        } else {
            this.available = available;
        }
        if ((seenMask & 2) == 0) {
            this.billed = false;
        } else {
            this.billed = billed;
        }
        if ((seenMask & 4) == 0) {
            this.unlocked = false;
        } else {
            this.unlocked = unlocked;
        }
        if ((seenMask & 8) == 0) {
            this.credits = 0.0d;
        } else {
            this.credits = credits;
        }
    }

    /**
     * True only when available and billed are set and unlocked is not; (true, true, false) gives
     * true, (true, true, true) gives false, and credits plays no part.
     */
    public final boolean isUsable() {
        return this.available && this.billed && !this.unlocked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsightAccessDto)) {
            return false;
        }
        InsightAccessDto insightAccessDto = (InsightAccessDto) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return this.available == insightAccessDto.available && this.billed == insightAccessDto.billed && this.unlocked == insightAccessDto.unlocked && Double.compare(this.credits, insightAccessDto.credits) == 0;
    }

    @Override
    public final int hashCode() {
        // Hashes the three flags through SupportKt.hashCombine in field order, then adds the
        // credits hash.
        return Double.hashCode(this.credits) + SupportKt.hashCombine(SupportKt.hashCombine(Boolean.hashCode(this.available) * 31, 31, this.billed), 31, this.unlocked);
    }

    @Override
    public final String toString() {
        boolean available = this.available;
        boolean billed = this.billed;
        boolean unlocked = this.unlocked;
        double credits = this.credits;
        StringBuilder sb = new StringBuilder("InsightAccessDto(available=");
        sb.append(available);
        sb.append(", billed=");
        sb.append(billed);
        sb.append(", unlocked=");
        sb.append(unlocked);
        sb.append(", credits=");
        sb.append(credits);
        sb.append(")");
        return sb.toString();
    }
}
