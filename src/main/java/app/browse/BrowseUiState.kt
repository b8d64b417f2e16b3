/*
 * Turns one untyped array of fifteen combined values into the deck's state, casting each slot to
 * its expected type and deriving some fields along the way. Two quotas come from the entitlement
 * and are clamped at zero. The tokens flag defaults to true when pricing is absent, and the photo
 * flag defaults to false when rules are absent. The member's gender and the plan tag come from the
 * member's own profile in slot 5.
 */
package app.browse

import app.connection.findPhotoStatus
import app.data.model.EntitlementDto
import app.data.model.FicheInfo
import app.data.model.Gender
import app.data.model.MyProfileDto
import app.data.model.MyRequestDto
import app.data.model.PlatformPricingDto
import app.data.model.PlatformRulesDto
import app.data.model.PublicProfileDto

/**
 * State of the discover deck, built by [of] from BrowseViewModel's combined sources.
 */
data class BrowseUiState(
    val hasActiveListing: Boolean,
    val results: List<PublicProfileDto>,
    val overlapSize: Int,
    val savedIds: Set<String>,
    val publicRemaining: Int?,
    val requireTokensForMatchRequests: Boolean,
    val creditsAvailable: Int?,
    val entitlement: EntitlementDto?,
    val pricing: PlatformPricingDto?,
    val entitlementPlanTag: FicheInfo?,
    val hasSearched: Boolean,
    val myGender: Gender?,
    val status: FicheInfo?,
    val requireApprovedPhotoForMatchRequests: Boolean,
    val requests: PhotoStatus?,
    val loading: Boolean,
    val searching: Boolean,
    val error: String?,
    val myCriteriaComplete: Boolean,
) {
    companion object {
        /**
         * The array needs at least fifteen slots in the layout read below. A missing slot, a wrong
         * type, or a null where a non-null type is cast throws an exception instead of yielding a
         * default.
         */
        fun of(args: Array<Any?>): BrowseUiState {
            val hasActiveListing = args[0] as Boolean
            val results = args[1] as List<PublicProfileDto>
            val overlapSize = args[2] as Int
            val savedIds = args[3] as Set<String>
            // A null entitlement leaves publicRemaining and creditsAvailable null rather than 0.
            // For publicRemaining, a monthly limit of 10 with 12 consumed gives 0 after the clamp;
            // with 3.5 consumed it gives 6, because toInt truncates 6.5.
            val entitlement = args[4] as EntitlementDto?
            val converterStatus = args[5] as MyProfileDto?
            val publicRemaining = entitlement?.let { maxOf(0.0, it.limits.maxNewMatchesPerMonth - it.consumed).toInt() }
            // The indices here are not sequential. Pricing, rules and requests sit at 12 to 14,
            // after the flags at 6 to 11.
            val pricing = args[12] as PlatformPricingDto?
            val requireTokensForMatchRequests = pricing?.requireTokensForMatchRequests ?: true
            // Same clamp as the public quota: a credit limit of 4.0 with 1.5 used gives 2.
            val creditsAvailable = entitlement?.let { maxOf(0.0, it.limits.maxActiveMatches - it.activeMatchesCount).toInt() }
            // This plan tag and status below are both FicheInfo values from different sources:
            // this one comes from the own profile, status from slot 10.
            val entitlementPlanTag = converterStatus?.status
            val hasSearched = args[6] as Boolean
            val myGender = converterStatus?.gender
            val status = args[10] as FicheInfo?
            val rules = args[13] as PlatformRulesDto?
            val requireApprovedPhotoForMatchRequests = rules?.requireApprovedPhotoForMatchRequests ?: false
            // findPhotoStatus receives the list as given, including null.
            val requests = findPhotoStatus(args[14] as List<MyRequestDto>?)
            val loading = args[7] as Boolean
            val searching = args[8] as Boolean
            val error = args[9] as String?
            val myCriteriaComplete = args[11] as Boolean
            // Arguments are positional and must follow the constructor's order. Several neighbours
            // share a type, such as the Booleans and the Int? quotas, so a swap would still
            // compile and silently misplace values.
            return BrowseUiState(
                hasActiveListing, results, overlapSize, savedIds, publicRemaining,
                requireTokensForMatchRequests, creditsAvailable, entitlement, pricing, entitlementPlanTag,
                hasSearched, myGender, status, requireApprovedPhotoForMatchRequests, requests, loading,
                searching, error, myCriteriaComplete
            )
        }
    }
}
