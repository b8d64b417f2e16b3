/*
 * Returns the shared CreditRequestsMineDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CreditRequestsMineCompanion {
    public final KSerializer serializer() {
        return CreditRequestsMineDtoSerializer.INSTANCE;
    }
}
