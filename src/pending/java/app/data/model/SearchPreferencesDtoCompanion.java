/*
 * Returns SearchPreferencesDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SearchPreferencesDtoCompanion {
    public final KSerializer serializer() {
        return SearchPreferencesDtoSerializer.INSTANCE;
    }
}
