/*
 * Supplies the shared EnumSerializer INSTANCE for CatalogItemKind, named "CatalogItemKind" and
 * built from its entries with CatalogItemKind.UNKNOWN as the fallback; the public constructor only
 * forwards name, entries and fallback.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class CatalogItemKindSerializer
        extends EnumSerializer {

    public static final CatalogItemKindSerializer INSTANCE =
            new CatalogItemKindSerializer(
                    "CatalogItemKind",
                    CatalogItemKind.getEntries(),
                    CatalogItemKind.UNKNOWN);

    public CatalogItemKindSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
