/*
 * Returns the shared ResetPasswordResultSerializer INSTANCE through ResetPasswordResult.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ResetPasswordResultCompanion {
    public final KSerializer serializer() {
        return ResetPasswordResultSerializer.INSTANCE;
    }
}
