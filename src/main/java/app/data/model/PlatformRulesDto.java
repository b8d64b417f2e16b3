/*
 * Immutable set of four on/off platform requirements, built from a presence mask in which any
 * absent flag becomes true, then compared, hashed and printed field by field; the Companion gives
 * its serializer.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

/**
 * There is no plain constructor, so code that builds one directly must pass a mask, such as 15 to
 * keep all four arguments.
 */
@Serializable(with = PlatformRulesDtoSerializer.class)
public final class PlatformRulesDto {

    public static final PlatformRulesDtoCompanion Companion = new PlatformRulesDtoCompanion();

    public final boolean requireProfileVerification;
    public final boolean requireIdDocumentVerification;
    public final boolean requireTokensForMatchRequests;
    public final boolean requireApprovedPhotoForMatchRequests;

    // Each bit of the mask tells whether the matching value was supplied; missing ones take the default.
    public PlatformRulesDto(int mask, boolean requireProfileVerification, boolean requireIdDocumentVerification,
                            boolean requireTokensForMatchRequests, boolean requireApprovedPhotoForMatchRequests) {
        // Absent flags default to true, not false. Mask 0 yields all four true whatever the
        // arguments, and mask 3 keeps the first two arguments while forcing the token and photo
        // flags to true.
        if ((mask & 1) == 0) requireProfileVerification = true;
        this.requireProfileVerification = requireProfileVerification;
        if ((mask & 2) == 0) requireIdDocumentVerification = true;
        this.requireIdDocumentVerification = requireIdDocumentVerification;
        if ((mask & 4) == 0) requireTokensForMatchRequests = true;
        this.requireTokensForMatchRequests = requireTokensForMatchRequests;
        if ((mask & 8) == 0) requireApprovedPhotoForMatchRequests = true;
        this.requireApprovedPhotoForMatchRequests = requireApprovedPhotoForMatchRequests;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlatformRulesDto)) return false;
        PlatformRulesDto other = (PlatformRulesDto) obj;
        // Compares the four flags in declaration order and stops at the first difference.
        if (this.requireProfileVerification != other.requireProfileVerification) return false;
        if (this.requireIdDocumentVerification != other.requireIdDocumentVerification) return false;
        if (this.requireTokensForMatchRequests != other.requireTokensForMatchRequests) return false;
        return this.requireApprovedPhotoForMatchRequests == other.requireApprovedPhotoForMatchRequests;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false; the flags fold with multiplier
        // 31, so equal objects hash alike.
        int h = ((Boolean.hashCode(requireProfileVerification) * 31 + Boolean.hashCode(requireIdDocumentVerification)) * 31 + Boolean.hashCode(requireTokensForMatchRequests)) * 31;
        return Boolean.hashCode(requireApprovedPhotoForMatchRequests) + h;
    }

    @Override
    public String toString() {
        return "PlatformRulesDto(requireProfileVerification=" + requireProfileVerification
                + ", requireIdDocumentVerification=" + requireIdDocumentVerification
                + ", requireTokensForMatchRequests=" + requireTokensForMatchRequests
                + ", requireApprovedPhotoForMatchRequests=" + requireApprovedPhotoForMatchRequests + ")";
    }
}
