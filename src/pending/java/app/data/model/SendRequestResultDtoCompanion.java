/*
 * Returns SendRequestResultDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SendRequestResultDtoCompanion {
    public final KSerializer serializer() {
        return SendRequestResultDtoSerializer.INSTANCE;
    }
}
