/*
 * Returns CallHistoryEntryDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CallHistoryEntryDtoCompanion {
    public final KSerializer serializer() {
        return CallHistoryEntryDtoSerializer.INSTANCE;
    }
}
