/*
 * Returns MatchStatus2.INSTANCE typed as a KSerializer, through one accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MatchStatusSerializer {
    public final KSerializer serializer() {
        return MatchStatus2.INSTANCE;
    }
}
