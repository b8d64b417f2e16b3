/*
 * Groups pricing settings into one serializable value in which every property has a default, so
 * input missing any key still decodes; requireTokensForMatchRequests falls back to true.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlatformPricingDto(
    val mediaBilling: MediaBillingPricingDto = MediaBillingPricingDto(),
    val vaultShare: VaultSharePricingDto = VaultSharePricingDto(),
    val welcomeGift: WelcomeGiftPricingDto = WelcomeGiftPricingDto(),
    val requireTokensForMatchRequests: Boolean = true,
    val profileViewsUnlock: ProfileViewsUnlockPricingDto = ProfileViewsUnlockPricingDto(),
    val messagingInsights: MessagingInsightsPricingDto = MessagingInsightsPricingDto(),
)
