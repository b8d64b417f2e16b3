/*
 * Returns ViewOnceContentDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ViewOnceContentDtoCompanion {
    public final KSerializer serializer() {
        return ViewOnceContentDtoSerializer.INSTANCE;
    }
}
