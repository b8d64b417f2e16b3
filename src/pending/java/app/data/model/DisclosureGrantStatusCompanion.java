/*
 * Returns the shared DisclosureGrantStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class DisclosureGrantStatusCompanion {
    public final KSerializer serializer() {
        return DisclosureGrantStatusSerializer.INSTANCE;
    }
}
