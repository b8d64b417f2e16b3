/*
 * Wraps a single ModerationAppealStatus that is read and written by
 * ModerationAppealStateDtoSerializer, which the Companion also returns. When the bitmask says
 * status was not decoded, it becomes ModerationAppealStatus.UNKNOWN instead of null.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = ModerationAppealStateDtoSerializer.class)
public final class ModerationAppealState {
    public static final ModerationAppealStateCompanion Companion = new ModerationAppealStateCompanion();
    public final ModerationAppealStatus status;

    public ModerationAppealState(ModerationAppealStatus status) {
        // 1 sets bit 0, so the given status is kept as is.
        this(1, status);
    }

    // Bit 0 of seen marks whether status was decoded.
    public ModerationAppealState(int seen, ModerationAppealStatus status) {
        if ((seen & 1) == 0) {
            this.status = ModerationAppealStatus.UNKNOWN;
            return;
        }
        this.status = status;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModerationAppealState)) {
            return false;
        }
        ModerationAppealState that = (ModerationAppealState) other;
        // Uses == on the status constants, so this is an identity check.
        return status == that.status;
    }

    @Override
    public final int hashCode() {
        // A status passed as null with bit 0 set makes this throw NullPointerException.
        return status.hashCode();
    }

    @Override
    public final String toString() {
        return "ModerationAppealStateDto(status=" + status + ")";
    }
}
