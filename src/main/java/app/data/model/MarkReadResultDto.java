package app.data.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable(with = MarkReadResultDtoSerializer.class)
public final class MarkReadResultDto {

    public static final MarkReadResultDtoCompanion Companion = new MarkReadResultDtoCompanion();


    /** The serializer, as Kotlin callers reach it through the companion. */

    public static KSerializer<MarkReadResultDto> serializer() {

        return MarkReadResultDtoSerializer.INSTANCE;

    }

    public final double marked;

    public MarkReadResultDto(double marked) {
        this(1, marked);
    }

    // Each bit of the mask tells whether the matching value was supplied; missing ones take the default.
    public MarkReadResultDto(int mask, double marked) {
        // Bit 1 clear means marked was not supplied: mask 0 with marked 5.0 stores 0.0.
        if ((mask & 1) == 0) marked = 0.0;
        this.marked = marked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MarkReadResultDto)) return false;
        MarkReadResultDto other = (MarkReadResultDto) obj;
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, matching Double.hashCode.
        return Double.compare(marked, other.marked) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(marked);
    }

    @Override
    public String toString() {
        return "MarkReadResultDto(marked=" + marked + ")";
    }
}
