/*
 * Carries one flag, verified, that is read and written by OtpVerifyResultSerializer. The static
 * serializer() and the Companion both return that same INSTANCE, so either route from Kotlin or
 * Java reaches one object. When the field is absent, verified reads false.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable(with = OtpVerifyResultSerializer.class)
public final class OtpVerifyResult {
    public static final OtpVerifyResultCompanion Companion = new OtpVerifyResultCompanion();

    /** The serializer, as Kotlin callers reach it through the companion. */
    public static KSerializer<OtpVerifyResult> serializer() {
        return OtpVerifyResultSerializer.INSTANCE;
    }

    public final boolean verified;

    public OtpVerifyResult(boolean verified) {
        // 1 sets bit 0, so the given flag is kept.
        this(1, verified);
    }

    // Bit 0 of seen marks whether verified was decoded.
    public OtpVerifyResult(int seen, boolean verified) {
        if ((seen & 1) == 0) {
            // A missing field ends up equal to an explicit false, so equals cannot tell the two
            // apart afterwards.
            this.verified = false;
            return;
        }
        this.verified = verified;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OtpVerifyResult)) {
            return false;
        }
        OtpVerifyResult that = (OtpVerifyResult) other;
        return verified == that.verified;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which agrees with equals on the
        // single field.
        return Boolean.hashCode(verified);
    }

    @Override
    public final String toString() {
        return "OtpVerifyResult(verified=" + verified + ")";
    }
}
