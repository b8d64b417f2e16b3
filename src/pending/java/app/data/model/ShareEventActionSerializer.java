/*
 * Returns ShareEventAction.INSTANCE, the GrantState serializer, typed as a KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ShareEventActionSerializer {
    public final KSerializer serializer() {
        return ShareEventAction.INSTANCE;
    }
}
