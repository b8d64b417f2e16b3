/*
 * Carries one flag, sent, that is read and written by ResetRequestResultSerializer, which the
 * Companion returns. Unlike its neighbours, it has no one-argument constructor.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = ResetRequestResultSerializer.class)
public final class ResetRequestResult {
    public static final ResetRequestResultCompanion Companion = new ResetRequestResultCompanion();
    public final boolean sent;

    // Bit 0 of seen marks whether sent was decoded.
    public ResetRequestResult(int seen, boolean sent) {
        // Callers must pass seen with bit 0 set to keep sent: new ResetRequestResult(1, true)
        // gives true, while new ResetRequestResult(0, true) gives false.
        if ((seen & 1) == 0) {
            this.sent = false;
            return;
        }
        this.sent = sent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResetRequestResult)) {
            return false;
        }
        ResetRequestResult that = (ResetRequestResult) other;
        return sent == that.sent;
    }

    @Override
    public final int hashCode() {
        // Returns 1231 for true and 1237 for false, in line with equals.
        return Boolean.hashCode(sent);
    }

    @Override
    public final String toString() {
        return "ResetRequestResult(sent=" + sent + ")";
    }
}
