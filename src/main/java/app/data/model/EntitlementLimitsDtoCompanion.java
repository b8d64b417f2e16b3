/*
 * Returns EntitlementLimitsDtoSerializer.INSTANCE, the serializer named in EntitlementLimitsDto's
 * @Serializable annotation.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class EntitlementLimitsDtoCompanion {
    public final KSerializer serializer() {
        return EntitlementLimitsDtoSerializer.INSTANCE;
    }
}
