/*
 * Returns PhotoRejectionDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PhotoRejectionDtoCompanion {
    public final KSerializer serializer() {
        return PhotoRejectionDtoSerializer.INSTANCE;
    }
}
