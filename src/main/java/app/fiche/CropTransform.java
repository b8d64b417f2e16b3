/*
 * Immutable value describing how a crop image is shown: a count of quarter turns, a zoom factor
 * and an x/y offset. It compares, hashes and prints by all four fields. copy$default builds a
 * changed copy in which a bit mask chooses, for each of turns and zoom, whether to keep the old
 * value or take the argument; the offsets always come from the arguments.
 */
package app.fiche;

public final class CropTransform {
    public final int quarterTurns;
    public final float zoom;
    public final float offsetX;
    public final float offsetY;

    /**
     * The parameter order is (zoom, offsetX, offsetY, quarterTurns), which differs from the field
     * order, so callers must pass the turn count last.
     */
    public CropTransform(float zoom, float offsetX, float offsetY, int quarterTurns) {
        this.quarterTurns = quarterTurns;
        this.zoom = zoom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    // Bits of mask select which of quarterTurns and zoom are taken from the original.
    public static CropTransform copy$default(CropTransform cropTransform, int quarterTurns, float zoom, float offsetX, float offsetY, int mask) {
        // For example, mask 3 keeps both turns and zoom from the original, mask 1 keeps only the
        // turns, and mask 0 takes everything from the arguments.
        int newQuarterTurns = (mask & 1) != 0 ? cropTransform.quarterTurns : quarterTurns;
        float newZoom = (mask & 2) != 0 ? cropTransform.zoom : zoom;
        return new CropTransform(newZoom, offsetX, offsetY, newQuarterTurns);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CropTransform)) {
            return false;
        }
        CropTransform cropTransform = (CropTransform) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, unlike ==, which
        // keeps equals consistent with Float.hashCode.
        return this.quarterTurns == cropTransform.quarterTurns && Float.compare(this.zoom, cropTransform.zoom) == 0 && Float.compare(this.offsetX, cropTransform.offsetX) == 0 && Float.compare(this.offsetY, cropTransform.offsetY) == 0;
    }

    @Override
    public final int hashCode() {
        int quarterTurns = Integer.hashCode(this.quarterTurns);
        return (((((quarterTurns * 31) + Float.hashCode(this.zoom)) * 31) + Float.hashCode(this.offsetX)) * 31) + Float.hashCode(this.offsetY);
    }

    @Override
    public final String toString() {
        return "CropTransform(quarterTurns=" + this.quarterTurns + ", zoom=" + this.zoom + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ")";
    }
}
