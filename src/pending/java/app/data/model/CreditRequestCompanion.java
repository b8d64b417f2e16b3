/*
 * Returns the shared CreditRequestDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CreditRequestCompanion {
    public final KSerializer serializer() {
        return CreditRequestDtoSerializer.INSTANCE;
    }
}
