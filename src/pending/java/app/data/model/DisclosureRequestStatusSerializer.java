/*
 * Returns DisclosureRequestStatus.INSTANCE, the RequestStatus serializer, typed as a KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class DisclosureRequestStatusSerializer {
    public final KSerializer serializer() {
        return DisclosureRequestStatus.INSTANCE;
    }
}
