/*
 * Returns the shared ComplianceHoldReasonSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ComplianceHoldReasonCompanion {
    public final KSerializer serializer() {
        return ComplianceHoldReasonSerializer.INSTANCE;
    }
}
