/*
 * Returns the shared OtpRequestResultSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class OtpRequestResultCompanion {
    public final KSerializer serializer() {
        return OtpRequestResultSerializer.INSTANCE;
    }
}
