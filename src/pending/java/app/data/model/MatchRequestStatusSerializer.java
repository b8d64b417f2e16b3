/*
 * Returns MatchRequestStatus.INSTANCE, the RequestStatus2 serializer, typed as a KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MatchRequestStatusSerializer {
    public final KSerializer serializer() {
        return MatchRequestStatus.INSTANCE;
    }
}
