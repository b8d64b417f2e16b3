/*
 * Returns the shared IdReviewMineDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class IdReviewMineCompanion {
    public final KSerializer serializer() {
        return IdReviewMineDtoSerializer.INSTANCE;
    }
}
