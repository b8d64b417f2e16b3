/*
 * Immutable pair of badge counts for the demandes and messages tabs. Equality compares both
 * fields.
 */
package app.navigation;

public final class BottomBarBadges {
    public final int demandes;
    public final int messages;

    public BottomBarBadges(int demandes, int messages) {
        this.demandes = demandes;
        this.messages = messages;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BottomBarBadges)) {
            return false;
        }
        BottomBarBadges badges = (BottomBarBadges) obj;
        if (this.demandes != badges.demandes) {
            return false;
        }
        if (this.messages != badges.messages) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31*demandes + messages, so (2,3) gives 65. Equal objects always match, but
        // (0,31) and (1,0) both give 31.
        return Integer.hashCode(this.messages) + (Integer.hashCode(this.demandes) * 31);
    }

    public final String toString() {
        return "BottomBarBadges(demandes=" + this.demandes + ", messages=" + this.messages + ")";
    }
}
