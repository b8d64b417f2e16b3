/*
 * Returns the shared PaymentProofStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PaymentProofStatusCompanion {
    public final KSerializer serializer() {
        return PaymentProofStatusSerializer.INSTANCE;
    }
}
