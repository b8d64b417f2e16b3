package app.data.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable(with = EnsureMineResultDtoSerializer.class)
public final class EnsureMineResultDto {

    public static final EnsureMineResultDtoCompanion Companion = new EnsureMineResultDtoCompanion();


    /** The serializer, as Kotlin callers reach it through the companion. */

    public static KSerializer<EnsureMineResultDto> serializer() {

        return EnsureMineResultDtoSerializer.INSTANCE;

    }

    public final boolean created;

    public EnsureMineResultDto(boolean created) {
        this(1, created);
    }

    // Each bit of the mask tells whether the matching value was supplied; missing ones take the default.
    public EnsureMineResultDto(int mask, boolean created) {
        // Bit 1 clear means created was not supplied, so false is stored even when true was
        // passed.
        if ((mask & 1) == 0) created = false;
        this.created = created;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EnsureMineResultDto)) return false;
        EnsureMineResultDto other = (EnsureMineResultDto) obj;
        return created == other.created;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(created);
    }

    @Override
    public String toString() {
        return "EnsureMineResultDto(created=" + created + ")";
    }
}
