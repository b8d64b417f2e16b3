/*
 * Immutable photos and videos counts stored as doubles and serialized through
 * GalleryCountsDtoSerializer, also reachable via Companion.serializer(); a presence mask decides
 * which counts are kept, and equals, hashCode and toString cover both.
 */
package app.data.model;

import kotlinx.serialization.Serializable;

@Serializable(with = GalleryCountsDtoSerializer.class)
public final class GalleryCountsDto {
    public static final GalleryCountsDtoCompanion Companion = new GalleryCountsDtoCompanion();
    public final double photos;
    public final double videos;

    public GalleryCountsDto(double photos, double videos) {
        // Mask 3 sets both presence bits, so both given counts are kept as passed.
        this(3, photos, videos);
    }

    // Bit 0 of the mask marks photos as present, bit 1 videos; absent values default to 0.
    public GalleryCountsDto(int mask, double photos, double videos) {
        // Example: mask 2 stores photos as 0.0 and keeps videos; mask 0 zeroes both.
        if ((mask & 1) == 0) {
            this.photos = 0.0;
        } else {
            this.photos = photos;
        }
        if ((mask & 2) == 0) {
            this.videos = 0.0;
        } else {
            this.videos = videos;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GalleryCountsDto)) {
            return false;
        }
        GalleryCountsDto galleryCountsDto = (GalleryCountsDto) obj;
        // Double.compare makes NaN equal to itself and 0.0 unequal to -0.0.
        if (Double.compare(this.photos, galleryCountsDto.photos) != 0) {
            return false;
        }
        return Double.compare(this.videos, galleryCountsDto.videos) == 0;
    }

    @Override
    public final int hashCode() {
        return (Double.hashCode(this.photos) * 31) + Double.hashCode(this.videos);
    }

    @Override
    public final String toString() {
        return "GalleryCountsDto(photos=" + this.photos + ", videos=" + this.videos + ")";
    }
}
