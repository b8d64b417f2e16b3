/*
 * Returns the shared ResolveIdentifierDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ResolveIdentifierCompanion {
    public final KSerializer serializer() {
        return ResolveIdentifierDtoSerializer.INSTANCE;
    }
}
