/*
 * Returns the shared ReferralStatsDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ReferralStatsCompanion {
    public final KSerializer serializer() {
        return ReferralStatsDtoSerializer.INSTANCE;
    }
}
