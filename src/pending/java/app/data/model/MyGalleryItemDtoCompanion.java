/*
 * Returns MyGalleryItemDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MyGalleryItemDtoCompanion {
    public final KSerializer serializer() {
        return MyGalleryItemDtoSerializer.INSTANCE;
    }
}
