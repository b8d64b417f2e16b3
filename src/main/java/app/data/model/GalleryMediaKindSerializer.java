/*
 * Serializes GalleryItemKind2 under the name "GalleryMediaKind". The shared INSTANCE gives
 * EnumSerializer GalleryItemKind2's entries with GalleryItemKind2.UNKNOWN as the fallback, and the
 * constructor only forwards its arguments.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class GalleryMediaKindSerializer
        extends EnumSerializer {

    public static final GalleryMediaKindSerializer INSTANCE =
            new GalleryMediaKindSerializer(
                    "GalleryMediaKind",
                    GalleryItemKind2.getEntries(),
                    GalleryItemKind2.UNKNOWN);

    public GalleryMediaKindSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
