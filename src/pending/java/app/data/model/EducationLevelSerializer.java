/*
 * Returns EducationLevel3.INSTANCE, the EducationLevel2 serializer, typed as a KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class EducationLevelSerializer {
    public final KSerializer serializer() {
        return EducationLevel3.INSTANCE;
    }
}
