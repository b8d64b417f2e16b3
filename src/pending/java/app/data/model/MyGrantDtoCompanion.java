/*
 * Returns MyGrantDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MyGrantDtoCompanion {
    public final KSerializer serializer() {
        return MyGrantDtoSerializer.INSTANCE;
    }
}
