/*
 * Returns ProfileViewsUnlockPricingDtoSerializer.INSTANCE, the serializer class
 * ProfileViewsUnlockPricingDto's annotation declares.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ProfileViewsUnlockPricingDtoCompanion {

    public final KSerializer serializer() {
        return ProfileViewsUnlockPricingDtoSerializer.INSTANCE;
    }
}
