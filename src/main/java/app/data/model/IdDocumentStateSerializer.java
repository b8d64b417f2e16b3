/*
 * Serializes AnnonceStatus under the name "IdDocumentState". INSTANCE gives EnumSerializer
 * AnnonceStatus's entries with AnnonceStatus.UNKNOWN as the fallback, and the constructor only
 * forwards its arguments.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class IdDocumentStateSerializer
        extends EnumSerializer {

    public static final IdDocumentStateSerializer INSTANCE =
            new IdDocumentStateSerializer(
                    "IdDocumentState",
                    AnnonceStatus.getEntries(),
                    AnnonceStatus.UNKNOWN);

    public IdDocumentStateSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
