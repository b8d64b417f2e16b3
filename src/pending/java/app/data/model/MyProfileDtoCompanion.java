/*
 * Returns MyProfileDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MyProfileDtoCompanion {
    public final KSerializer serializer() {
        return MyProfileDtoSerializer.INSTANCE;
    }
}
