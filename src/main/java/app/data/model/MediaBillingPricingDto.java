/*
 * Immutable pricing settings: an enabled flag plus mediasPerBlock and creditsPerBlock doubles,
 * serialized through MediaBillingPricingDtoSerializer, which Companion.serializer() returns. A
 * three-bit presence mask fills absent fields with false or 0.0, and the no-argument constructor
 * uses those same defaults.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = MediaBillingPricingDtoSerializer.class)
public final class MediaBillingPricingDto {
    public static final MediaBillingPricingDtoCompanion Companion = new MediaBillingPricingDtoCompanion();
    public final double creditsPerBlock;
    public final boolean enabled;
    public final double mediasPerBlock;

    // Bits 0..2 of the mask mark enabled, mediasPerBlock and creditsPerBlock as present; absent values take defaults.
    public MediaBillingPricingDto(int mask, boolean enabled, double mediasPerBlock, double creditsPerBlock) {
        // Example: mask 5 sets bits 0 and 2, so enabled and creditsPerBlock are kept and
        // mediasPerBlock becomes 0.0.
        this.enabled = (mask & 1) == 0 ? false : enabled;
        if ((mask & 2) == 0) {
            this.mediasPerBlock = 0.0;
        } else {
            this.mediasPerBlock = mediasPerBlock;
        }
        if ((mask & 4) == 0) {
            this.creditsPerBlock = 0.0;
        } else {
            this.creditsPerBlock = creditsPerBlock;
        }
    }

    public MediaBillingPricingDto() {
        this.enabled = false;
        this.mediasPerBlock = 0.0;
        this.creditsPerBlock = 0.0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaBillingPricingDto)) {
            return false;
        }
        MediaBillingPricingDto mediaBillingPricingDto = (MediaBillingPricingDto) obj;
        if (this.enabled != mediaBillingPricingDto.enabled) {
            return false;
        }
        // Double.compare is used for the doubles so NaN matches NaN and 0.0 differs from -0.0,
        // consistent with Double.hashCode.
        if (Double.compare(this.mediasPerBlock, mediaBillingPricingDto.mediasPerBlock) != 0) {
            return false;
        }
        return Double.compare(this.creditsPerBlock, mediaBillingPricingDto.creditsPerBlock) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with factor 31; the default instance gives (1237 * 31 + 0) * 31 + 0 =
        // 1,188,757, since Boolean.hashCode(false) is 1237.
        int combined = (Boolean.hashCode(this.enabled) * 31 + Double.hashCode(this.mediasPerBlock)) * 31;
        return Double.hashCode(this.creditsPerBlock) + combined;
    }

    @Override
    public final String toString() {
        return "MediaBillingPricingDto(enabled=" + this.enabled + ", mediasPerBlock=" + this.mediasPerBlock + ", creditsPerBlock=" + this.creditsPerBlock + ")";
    }
}
