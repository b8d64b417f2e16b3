/*
 * Returns the shared CatalogItemKindSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CatalogItemKindCompanion {
    public final KSerializer serializer() {
        return CatalogItemKindSerializer.INSTANCE;
    }
}
