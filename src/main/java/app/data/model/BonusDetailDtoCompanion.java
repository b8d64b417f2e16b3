/*
 * Returns BonusDetailDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class BonusDetailDtoCompanion {
    public final KSerializer serializer() {
        return BonusDetailDtoSerializer.INSTANCE;
    }
}
