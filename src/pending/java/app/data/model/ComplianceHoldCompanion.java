/*
 * Returns the shared ComplianceHoldDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ComplianceHoldCompanion {
    public final KSerializer serializer() {
        return ComplianceHoldDtoSerializer.INSTANCE;
    }
}
