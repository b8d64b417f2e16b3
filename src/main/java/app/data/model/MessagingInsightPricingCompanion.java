/*
 * Returns the shared MessagingInsightPricingDtoSerializer INSTANCE through
 * MessagingInsightPricing.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MessagingInsightPricingCompanion {
    public final KSerializer serializer() {
        return MessagingInsightPricingDtoSerializer.INSTANCE;
    }
}
