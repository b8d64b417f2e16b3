/*
 * Immutable value holding an integer rectangle as a left/top origin plus width and height.
 * Equality, hashing and text are all built from the four fields. No checks are made, so zero or
 * negative sizes are stored as given.
 */
package app.fiche;

public final class CropRect {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public CropRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CropRect)) {
            return false;
        }
        CropRect cropRect = (CropRect) obj;
        return this.left == cropRect.left && this.top == cropRect.top && this.width == cropRect.width && this.height == cropRect.height;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 chain in field order, so equal rects hash alike; e.g. (1,
        // 2, 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810.
        int left = Integer.hashCode(this.left);
        return (((((left * 31) + Integer.hashCode(this.top)) * 31) + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height);
    }

    @Override
    public final String toString() {
        return "CropRect(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
