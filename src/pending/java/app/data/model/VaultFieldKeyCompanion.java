/*
 * Returns VaultFieldKey.INSTANCE as this companion's KSerializer, the same object each call.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class VaultFieldKeyCompanion {
    public final KSerializer serializer() {
        return VaultFieldKey.INSTANCE;
    }
}
