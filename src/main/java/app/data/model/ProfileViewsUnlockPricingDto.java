/*
 * Immutable enabled flag and credits price serialized through
 * ProfileViewsUnlockPricingDtoSerializer, which Companion.serializer() returns; three constructors
 * fill the same two fields, either keeping both values, applying a presence mask, or taking the
 * defaults false and 0.0.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = ProfileViewsUnlockPricingDtoSerializer.class)
public final class ProfileViewsUnlockPricingDto {
    public static final ProfileViewsUnlockPricingDtoCompanion Companion = new ProfileViewsUnlockPricingDtoCompanion();
    public final double credits;
    public final boolean enabled;

    public ProfileViewsUnlockPricingDto(boolean enabled, double credits) {
        // Mask 3 marks both enabled and credits present, so the arguments pass through unchanged.
        this(3, enabled, credits);
    }

    // Bit 0 of the mask marks enabled as present, bit 1 credits; absent values take defaults.
    public ProfileViewsUnlockPricingDto(int mask, boolean enabled, double credits) {
        // Example: mask 2 forces enabled to false and keeps credits.
        this.enabled = (mask & 1) == 0 ? false : enabled;
        if ((mask & 2) == 0) {
            this.credits = 0.0;
        } else {
            this.credits = credits;
        }
    }

    public ProfileViewsUnlockPricingDto() {
        this.enabled = false;
        this.credits = 0.0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileViewsUnlockPricingDto)) {
            return false;
        }
        ProfileViewsUnlockPricingDto profileViewsUnlockPricingDto = (ProfileViewsUnlockPricingDto) obj;
        if (this.enabled != profileViewsUnlockPricingDto.enabled) {
            return false;
        }
        return Double.compare(this.credits, profileViewsUnlockPricingDto.credits) == 0;
    }

    @Override
    public final int hashCode() {
        // Defaults hash to 1237 * 31 + 0 = 38,347, as Boolean.hashCode(false) is 1237 and
        // Double.hashCode(0.0) is 0.
        return (Boolean.hashCode(this.enabled) * 31) + Double.hashCode(this.credits);
    }

    @Override
    public final String toString() {
        return "ProfileViewsUnlockPricingDto(enabled=" + this.enabled + ", credits=" + this.credits + ")";
    }
}
