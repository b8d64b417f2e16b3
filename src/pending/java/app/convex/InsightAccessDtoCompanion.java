/*
 * Gives access to the single InsightAccessDtoSerializer used for InsightAccessDto.
 */
package app.convex;

import kotlinx.serialization.KSerializer;

public final class InsightAccessDtoCompanion {
    public final KSerializer serializer() {
        return InsightAccessDtoSerializer.INSTANCE;
    }
}
