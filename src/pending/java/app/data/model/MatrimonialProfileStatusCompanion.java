/*
 * Returns MatrimonialProfileStatus.INSTANCE, the enum serializer built over FicheInfo entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MatrimonialProfileStatusCompanion {
    public final KSerializer serializer() {
        return MatrimonialProfileStatus.INSTANCE;
    }
}
