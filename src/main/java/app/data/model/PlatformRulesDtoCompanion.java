/*
 * Returns PlatformRulesDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PlatformRulesDtoCompanion {
    public final KSerializer serializer() {
        return PlatformRulesDtoSerializer.INSTANCE;
    }
}
