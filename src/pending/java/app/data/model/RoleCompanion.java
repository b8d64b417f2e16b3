/*
 * Returns Role.INSTANCE as this companion's KSerializer, the same object each call.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class RoleCompanion {
    public final KSerializer serializer() {
        return Role.INSTANCE;
    }
}
