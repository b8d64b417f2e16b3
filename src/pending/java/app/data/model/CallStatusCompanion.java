/*
 * Returns CallStatus2.INSTANCE, the CallStatus enum serializer singleton, typed as KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CallStatusCompanion {
    public final KSerializer serializer() {
        return CallStatus2.INSTANCE;
    }
}
