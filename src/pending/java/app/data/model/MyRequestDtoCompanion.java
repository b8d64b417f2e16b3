/*
 * Returns MyRequestDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MyRequestDtoCompanion {
    public final KSerializer serializer() {
        return MyRequestDtoSerializer.INSTANCE;
    }
}
