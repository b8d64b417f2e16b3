/*
 * Returns the shared AccountStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class AccountStatusCompanion {
    public final KSerializer serializer() {
        return AccountStatusSerializer.INSTANCE;
    }
}
