/*
 * The rest of ScreenContent.kt, moved out as it was: pieces whose screen or parts exist nowhere.
 * The subscription plan item (SubscriptionPlanCard and a plan-less CaptureViewModel.subscribe
 * exist nowhere; the packs screen sells plans by id), the support items (SupportViewModel,
 * SupportUiState, SupportHeader, SupportContactButton: no support screen), the request quota item
 * (RequestQuotaCard exists nowhere, the entitlement has no sent count and the pricing no active
 * flag; the Demandes tab's header is SectionItemContent), the identity banner (UploadIdentityAction
 * exists nowhere, and nothing says when the banner shows or what its message is).
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.auth.AuthMode
import app.auth.AuthUiState
import app.ui.profile.AuthViewModel
import app.auth.LoginForm
import app.auth.RegisterForm
import app.data.model.ComplianceHoldDto
import app.data.model.ComplianceRequirement
import app.data.model.EducationLevel2
import app.data.model.PolygamyArrangement
import app.data.model.RequestStatus2
import app.fiche.FicheDropdownField
import app.fiche.FicheForm
import app.fiche.ProfileFormViewModel
import app.lists.PagedListViewModel
import app.requests.RequestQuotaCard
import app.requests.RequestTabs
import app.requests.RequestsUiState
import app.subscription.CaptureViewModel
import app.subscription.SubscriptionPlanCard
import app.subscription.SubscriptionRetryAction
import app.subscription.UiState
import app.support.SupportContactButton
import app.support.SupportHeader
import app.support.SupportUiState
import app.support.SupportViewModel
import app.ralretor.TokenSpendRequest
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.components.MtBanner
import app.ui.components.MtButton
import app.ui.components.MtChip
import app.ui.components.SubscriptionSummary
import app.ui.components.educationLabel
import app.theme.AppTheme
import app.theme.ThemeOption
import app.verification.UploadIdentityAction
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope

@Composable
fun LazyItemScope.SubscriptionPlanItem(state: State<UiState>, viewModel: CaptureViewModel) {
    SubscriptionPlanCard(
        state.value.entitlement,
        state.value.pricing,
        onSubscribe = { viewModel.subscribe() },
    )
}

@Composable
fun LazyItemScope.SupportHeaderItem(state: State<SupportUiState>, onBack: () -> Unit) {
    SupportHeader(state.value, onBack)
}

@Composable
fun LazyItemScope.SupportContactItem(viewModel: SupportViewModel, context: Context) {
    SupportContactButton(onClick = { viewModel.contactSupport(context) })
}

/** Request quota summary for the current period. */
@Composable
fun LazyItemScope.RequestQuotaItem(balance: Int, state: State<RequestsUiState>) {
    // The used figure is read from sent, while remaining is derived from consumed, so the two need
    // not add up to the quota.
    val used = state.value.entitlement?.sent?.toInt() ?: 0
    // A missing or blank period label falls back to "ce mois".
    val periodLabel = state.value.entitlement?.periodLabel
        ?.takeIf { !it.isBlank() }
        ?: "ce mois"
    // When pricing is absent the quota is treated as active.
    val active = state.value.pricing?.active ?: true
    // Remaining is the monthly quota minus what was consumed, floored at 0. A quota of 20 with 25
    // consumed shows 0, not -5. Without an entitlement it is 0.
    val remaining = state.value.entitlement?.let {
        (it.limits.monthlyQuota.toInt() - it.consumed.toInt()).coerceAtLeast(0)
    } ?: 0
    // Without an entitlement the quota shown is 0, which matches remaining and used in that case.
    val quota = state.value.entitlement?.limits?.monthlyQuota?.toInt() ?: 0
    RequestQuotaCard(balance, used, periodLabel, active, remaining, quota)
}

@Composable
fun LazyItemScope.IdentityRequiredItem(message: String, onUpload: () -> Unit) {
    MtBanner(
        title = "Pièce d'identité requise pour accepter",
        message = message,
        tone = BannerStyle.WARNING,
        action = { UploadIdentityAction(onUpload) },
    )
}
