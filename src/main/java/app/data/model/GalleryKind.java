/*
 * Creates the GalleryKind singleton, an EnumSerializer named "GalleryKind" over GalleryItemKind
 * entries with GalleryItemKind.UNKNOWN; GalleryKindCompanion returns it.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class GalleryKind extends EnumSerializer {
    public static final GalleryKind INSTANCE = new GalleryKind("GalleryKind", GalleryItemKind.getEntries(), GalleryItemKind.UNKNOWN);

    public GalleryKind(String str, List list, Enum galleryItemKind) {
        super(str, list, galleryItemKind);
    }
}
