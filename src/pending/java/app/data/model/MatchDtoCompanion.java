/*
 * Returns MatchDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MatchDtoCompanion {
    public final KSerializer serializer() {
        return MatchDtoSerializer.INSTANCE;
    }
}
