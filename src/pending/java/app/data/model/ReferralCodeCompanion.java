/*
 * Returns the shared ReferralCodeDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ReferralCodeCompanion {
    public final KSerializer serializer() {
        return ReferralCodeDtoSerializer.INSTANCE;
    }
}
