/*
 * Carries one flag, success, that is read and written by ResetPasswordResultSerializer, which the
 * Companion returns. The bitmask constructor leaves success false when bit 0 is clear, so equals,
 * hashCode and toString see no difference between an absent value and an explicit false.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = ResetPasswordResultSerializer.class)
public final class ResetPasswordResult {
    public static final ResetPasswordResultCompanion Companion = new ResetPasswordResultCompanion();
    public final boolean success;

    public ResetPasswordResult(boolean success) {
        // 1 sets bit 0, so the given success value is kept.
        this(1, success);
    }

    // Bit 0 of seen marks whether success was decoded.
    public ResetPasswordResult(int seen, boolean success) {
        if ((seen & 1) == 0) {
            this.success = false;
            return;
        }
        this.success = success;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResetPasswordResult)) {
            return false;
        }
        ResetPasswordResult that = (ResetPasswordResult) other;
        return success == that.success;
    }

    @Override
    public final int hashCode() {
        // Returns 1231 for true and 1237 for false, consistent with equals on the single field.
        return Boolean.hashCode(success);
    }

    @Override
    public final String toString() {
        return "ResetPasswordResult(success=" + success + ")";
    }
}
