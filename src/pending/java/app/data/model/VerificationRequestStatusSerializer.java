/*
 * Returns VerificationRequestStatus.INSTANCE, the VerificationStatus serializer, typed as a
 * KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class VerificationRequestStatusSerializer {
    public final KSerializer serializer() {
        return VerificationRequestStatus.INSTANCE;
    }
}
