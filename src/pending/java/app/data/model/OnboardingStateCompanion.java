/*
 * Returns the shared OnboardingStateDtoSerializer INSTANCE through OnboardingState.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class OnboardingStateCompanion {
    public final KSerializer serializer() {
        return OnboardingStateDtoSerializer.INSTANCE;
    }
}
