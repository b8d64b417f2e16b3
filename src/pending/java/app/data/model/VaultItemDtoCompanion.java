/*
 * Returns VaultItemDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class VaultItemDtoCompanion {
    public final KSerializer serializer() {
        return VaultItemDtoSerializer.INSTANCE;
    }
}
