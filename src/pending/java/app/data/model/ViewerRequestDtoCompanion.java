/*
 * Exposes ViewerRequestDtoSerializer.INSTANCE as a KSerializer through one serializer() accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ViewerRequestDtoCompanion {
    public final KSerializer serializer() {
        return ViewerRequestDtoSerializer.INSTANCE;
    }
}
