/*
 * Immutable holder of maxNewMatchesPerMonth and maxActiveMatches as doubles, serialized through
 * EntitlementLimitsDtoSerializer, which Companion.serializer() also returns. A presence mask
 * zeroes absent fields, and the no-argument constructor zeroes both.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = EntitlementLimitsDtoSerializer.class)
public final class EntitlementLimitsDto {
    public static final EntitlementLimitsDtoCompanion Companion = new EntitlementLimitsDtoCompanion();
    public final double maxActiveMatches;
    public final double maxNewMatchesPerMonth;

    // Bit 0 of the mask marks maxNewMatchesPerMonth as present, bit 1 maxActiveMatches; absent values default to 0.
    public EntitlementLimitsDto(int mask, double maxNewMatchesPerMonth, double maxActiveMatches) {
        // Example: mask 1 keeps the given maxNewMatchesPerMonth and sets maxActiveMatches to 0.0
        // whatever was passed; mask 3 keeps both.
        if ((mask & 1) == 0) {
            this.maxNewMatchesPerMonth = 0.0;
        } else {
            this.maxNewMatchesPerMonth = maxNewMatchesPerMonth;
        }
        if ((mask & 2) == 0) {
            this.maxActiveMatches = 0.0;
        } else {
            this.maxActiveMatches = maxActiveMatches;
        }
    }

    public EntitlementLimitsDto() {
        this.maxNewMatchesPerMonth = 0.0;
        this.maxActiveMatches = 0.0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntitlementLimitsDto)) {
            return false;
        }
        EntitlementLimitsDto entitlementLimitsDto = (EntitlementLimitsDto) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, and
        // Double.hashCode below draws the same lines, so equals and hashCode agree.
        if (Double.compare(this.maxNewMatchesPerMonth, entitlementLimitsDto.maxNewMatchesPerMonth) != 0) {
            return false;
        }
        return Double.compare(this.maxActiveMatches, entitlementLimitsDto.maxActiveMatches) == 0;
    }

    @Override
    public final int hashCode() {
        // An instance with both fields at 0.0 hashes to 0, since Double.hashCode(0.0) is 0.
        return (Double.hashCode(this.maxNewMatchesPerMonth) * 31) + Double.hashCode(this.maxActiveMatches);
    }

    @Override
    public final String toString() {
        return "EntitlementLimitsDto(maxNewMatchesPerMonth=" + this.maxNewMatchesPerMonth + ", maxActiveMatches=" + this.maxActiveMatches + ")";
    }
}
