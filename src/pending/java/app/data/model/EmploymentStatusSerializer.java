/*
 * Returns EmploymentStatus2.INSTANCE, the EmploymentStatus serializer, typed as a KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class EmploymentStatusSerializer {
    public final KSerializer serializer() {
        return EmploymentStatus2.INSTANCE;
    }
}
