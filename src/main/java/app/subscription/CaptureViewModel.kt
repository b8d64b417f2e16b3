/*
 * Holds the subscription screen's state in one MutableStateFlow of UiState, and drives plan
 * purchase and entitlement refresh through the injected repositories. Other classes, such as
 * CaptureCallback, write uiState directly, while the UI reads uiStateReadOnly. A purchase runs in
 * viewModelScope, and on success the entitlement repository is synced so the new balance is read.
 */
package app.subscription

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.MatchRequestService
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.network.UploadRequestFactory
import app.request.ui.RequestViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CaptureViewModel(
  val appContext: Context,
  val repository: SubscriptionApi,
  val entitlementsRepository: SyncRepository,
  val referralRepository: StatusApi,
  creditRequestsRepository: MatchRequestService,
  val uploadClient: UploadRequestFactory,
  val authState: kotlinx.coroutines.flow.StateFlow<*>,
) : ViewModel() {
  /**
   * Shares this view model's scope, so its work is cancelled when this view model is cleared.
   */
  val creditRequests: RequestViewModel = RequestViewModel(creditRequestsRepository, viewModelScope)

  /**
   * Kept public and mutable because callbacks outside the class update it with update { copy(...)
   * }.
   */
  val uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
  /** Vue en lecture seule exposée à l'UI. */
  val uiStateReadOnly = uiState.asStateFlow()

  var isUploading = false
  var isRefreshing = false

  /**
   * Starts LaunchCollectors once per instance, in viewModelScope, for the view model's lifetime.
   */
  init { viewModelScope.launch(block = LaunchCollectors(this)) }

  suspend fun fetchReferral() = this@CaptureViewModel.referralRepository.fetchStatus()

  fun selectPlan(planId: String) {
    // Only one purchase runs at a time; a call while subscribingPlanId is set returns without
    // effect.
    if (this@CaptureViewModel.uiState.value.subscribingPlanId != null) return
    this@CaptureViewModel.uiState.update { it.copy(
      subscribingPlanId = planId,
      subscribeError = null,
    ) }
    viewModelScope.launch {
        val result = this@CaptureViewModel.repository.subscribe(planId)
        result.onSuccess {
          this@CaptureViewModel.uiState.update { it.copy(subscribingPlanId = null) }
          // The id is cleared before sync is called, so the screen leaves the purchasing state
          // even while entitlements are still refreshing.
          this@CaptureViewModel.entitlementsRepository.sync()
        }.onFailure {
          // The tick goes up by one on each failure, for example 0 to 1, so the UI sees a change
          // even when the same error message repeats.
          this@CaptureViewModel.uiState.update { state ->
            state.copy(
              subscribingPlanId = null,
              subscribeError = "Le paiement n'a pas pu aboutir.",
              scrollToTopTick = state.scrollToTopTick + 1,
            )
          }
        }
      }
    }

  /** The "Fermer" of the subscribe error banner (SubscribeSectionContent case 0). */
  fun dismissSubscribeError() = this@CaptureViewModel.uiState.update { it.copy(subscribeError = null) }

  /** The token sheet's name for choosing a plan. */
  fun quoteAndPay(planId: String) = selectPlan(planId)

  /** Reads the token balance again (entitlements:mine). */
  fun refresh() {
    // Starts a sync and returns at once; the new balance arrives through the entitlement
    // repository.
    viewModelScope.launch { this@CaptureViewModel.entitlementsRepository.sync() }
  }
}

typealias SubscriptionViewModel = CaptureViewModel
