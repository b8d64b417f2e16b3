/*
 * Returns WealthLevel.INSTANCE, the enum serializer built over LivingStandard entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class WealthLevelCompanion {
    public final KSerializer serializer() {
        return WealthLevel.INSTANCE;
    }
}
