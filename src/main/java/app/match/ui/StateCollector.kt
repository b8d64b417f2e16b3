/*
 * Routes each Result emitted by a repository flow into one field of the owner's uiState, with the
 * field picked by the kind number fixed at construction. Failed results leave the state untouched,
 * so the last successful value stays in place. Each branch casts the payload to the type its kind
 * expects and writes it with update on the state flow. The referral branch can also trigger a
 * single stats request on the owner's referral repository.
 */
package app.match.ui

import app.data.model.AndroidVersionGateDto
import app.data.model.DocumentType
import app.data.model.EntitlementDto
import app.data.model.PlatformPricingDto
import app.data.model.RequestDto2 as MatchRequestDto
import app.data.model.ReferralStatsDto
import app.data.model.SelfProfileDto
import app.data.model.VaultItemDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StateCollector(private val owner: ProfileViewModel, private val kind: Int) : FlowCollector<Result<Any?>> {

    override suspend fun emit(value: Result<Any?>) {
        // Kinds 0 to 7 each map to one field; any other integer, such as 8, lands in the referral
        // branch.
        when (kind) {
            0 ->
                if (value.isSuccess) {
                    val gate = value.getOrNull() as AndroidVersionGateDto?
                    owner.uiState.update { it.copy(versionGate = gate) }
                }
            1 ->
                if (value.isSuccess) {
                    // profileLoaded becomes true even when the profile is null, so a successful
                    // null answer still counts as loaded.
                    val p = value.getOrNull() as SelfProfileDto?
                    owner.uiState.update { it.copy(profile = p, profileLoaded = true) }
                }
            2 -> {
                if (value.isSuccess) {
                    val e = value.getOrNull() as EntitlementDto?
                    owner.uiState.update { it.copy(entitlement = e) }
                }
            }
            3 ->
                if (value.isSuccess) {
                    // A null list is stored as an empty list, so received and sent are never null
                    // after a success.
                    val v = value.getOrNull() as List<MatchRequestDto>?
                    owner.uiState.update { it.copy(received = v.orEmpty()) }
                } else Unit

            4 ->
                if (value.isSuccess) {
                    val v = value.getOrNull() as List<MatchRequestDto>?
                    owner.uiState.update { it.copy(sent = v.orEmpty()) }
                } else Unit

            5 ->
                if (value.isSuccess) {
                    // Only the list size is kept; the element type is never inspected.
                    val items = value.getOrNull() as List<*>
                    owner.uiState.update { it.copy(threadsCount = items.size) }
                } else Unit

            6 ->
                if (value.isSuccess) {
                    val vault = value.getOrNull() as List<VaultItemDto>
                    // Takes the first PHOTO item with a non-blank URL; if there is none,
                    // myPhotoUrl is set to null, replacing any earlier photo.
                    val photoUrl = vault.firstOrNull { it.fieldKey == DocumentType.PHOTO && !it.fileUrl.isNullOrBlank() }?.fileUrl
                    owner.uiState.update { it.copy(myPhotoUrl = photoUrl) }
                } else Unit

            7 ->
                if (value.isSuccess) {
                    val pp = value.getOrNull() as PlatformPricingDto?
                    owner.uiState.update { it.copy(pricing = pp) }
                } else Unit

            else -> {
                if (value.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was checked just above.
                    val s = value.getOrThrow() as ReferralStatsDto
                    owner.uiState.update { it.copy(referral = s) }
                    // No referral code yet: request stats once
                    if (s.code == null && !owner.initialized) {
                        // The flag is set before the fetch, so later emissions, including any the
                        // fetch itself causes, do not request again.
                        owner.initialized = true
                        owner.referralRepository.fetchStatus()
                    }
                } else Unit
            }
        }
    }
}
