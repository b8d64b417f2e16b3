/*
 * Returns GalleryKind.INSTANCE, the enum serializer built over GalleryItemKind entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class GalleryKindCompanion {
    public final KSerializer serializer() {
        return GalleryKind.INSTANCE;
    }
}
