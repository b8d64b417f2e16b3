package app.data.model;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared OtpVerifyResultSerializer INSTANCE through OtpVerifyResult.Companion.
 */
public final class OtpVerifyResultCompanion {
    public final KSerializer serializer() {
        return OtpVerifyResultSerializer.INSTANCE;
    }
}
