/*
 * Immutable enabled flag and credits amount, serialized through WelcomeGiftPricingDtoSerializer
 * and exposed by Companion.serializer(); equality, hashing and toString use both fields, and
 * absent fields default to false and 0.0.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = WelcomeGiftPricingDtoSerializer.class)
public final class WelcomeGiftPricingDto {
    public static final WelcomeGiftPricingDtoCompanion Companion = new WelcomeGiftPricingDtoCompanion();
    public final double credits;
    public final boolean enabled;

    public WelcomeGiftPricingDto(boolean enabled, double credits) {
        // Passes mask 3 so neither field is replaced by its default.
        this(3, enabled, credits);
    }

    // Bit 0 of the mask marks enabled as present, bit 1 credits; absent values take defaults.
    public WelcomeGiftPricingDto(int mask, boolean enabled, double credits) {
        this.enabled = (mask & 1) == 0 ? false : enabled;
        // Example: mask 1 keeps enabled but stores credits as 0.0 even if a nonzero value was
        // passed.
        if ((mask & 2) == 0) {
            this.credits = 0.0;
        } else {
            this.credits = credits;
        }
    }

    public WelcomeGiftPricingDto() {
        this.enabled = false;
        this.credits = 0.0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WelcomeGiftPricingDto)) {
            return false;
        }
        WelcomeGiftPricingDto welcomeGiftPricingDto = (WelcomeGiftPricingDto) obj;
        if (this.enabled != welcomeGiftPricingDto.enabled) {
            return false;
        }
        return Double.compare(this.credits, welcomeGiftPricingDto.credits) == 0;
    }

    @Override
    public final int hashCode() {
        // Enabled with zero credits hashes to 1231 * 31 = 38,161, since Boolean.hashCode(true) is
        // 1231.
        return (Boolean.hashCode(this.enabled) * 31) + Double.hashCode(this.credits);
    }

    @Override
    public final String toString() {
        return "WelcomeGiftPricingDto(enabled=" + this.enabled + ", credits=" + this.credits + ")";
    }
}
