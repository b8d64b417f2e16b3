/*
 * Returns CallKind2.INSTANCE typed as a KSerializer, through one accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CallKindSerializer {
    public final KSerializer serializer() {
        return CallKind2.INSTANCE;
    }
}
