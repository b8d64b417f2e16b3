/*
 * Returns the shared PaymentProofDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PaymentProofCompanion {
    public final KSerializer serializer() {
        return PaymentProofDtoSerializer.INSTANCE;
    }
}
