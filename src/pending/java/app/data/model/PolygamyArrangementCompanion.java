/*
 * Returns PolygamyArrangement2.INSTANCE, the enum serializer built over PolygamyArrangement
 * entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PolygamyArrangementCompanion {
    public final KSerializer serializer() {
        return PolygamyArrangement2.INSTANCE;
    }
}
