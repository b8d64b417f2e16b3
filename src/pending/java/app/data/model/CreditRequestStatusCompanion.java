/*
 * Returns the shared CreditRequestStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CreditRequestStatusCompanion {
    public final KSerializer serializer() {
        return CreditRequestStatusSerializer.INSTANCE;
    }
}
