/*
 * Holds vault sharing settings: an enabled flag, two credit amounts and two field-key lists, each
 * defaulted when absent.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class VaultSharePricingDto(
    public val enabled: Boolean = false,
    public val phoneCredits: Double = 0.0,
    public val otherCredits: Double = 0.0,
    public val unlockedFieldKeys: List<String> = emptyList(),
    public val unlockedToShareFieldKeys: List<String> = emptyList(),
) {
    // The sharing sheet's names.
    val active: Boolean get() = enabled
    val unlockedFields: List<String> get() = unlockedFieldKeys
}
