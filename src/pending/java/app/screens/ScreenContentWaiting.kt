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
fun LazyItemScope.SubscriptionSummaryItem(state: State<UiState>, items: List<*>) {
    SubscriptionSummary(state.value, items.size)
}

@Composable
fun LazyItemScope.SubscriptionErrorItem(message: String, viewModel: CaptureViewModel) {
    MtBanner(
        title = "Souscription impossible",
        message = message,
        tone = BannerStyle.ERROR,
        action = { SubscriptionRetryAction(viewModel) },
    )
}

@Composable
fun LazyItemScope.SubscriptionPlanItem(state: State<UiState>, viewModel: CaptureViewModel) {
    SubscriptionPlanCard(
        state.value.entitlement,
        state.value.pricing,
        onSubscribe = { viewModel.subscribe() },
    )
}

@Composable
fun LazyItemScope.LoadMoreItem(viewModel: PagedListViewModel, loading: State<Boolean>) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // While loading is true the button shows its loading state. A tap always calls loadMore.
        MtButton(
            "Charger plus",
            onClick = viewModel::loadMore,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
            loading = loading.value,
        )
    }
}

@Composable
fun ColumnScope.AuthShellContent(state: State<AuthUiState>, viewModel: AuthViewModel) {
    when (state.value.mode) {
        // The form shown follows the mode held in the UI state, and both forms receive the same
        // state and view model.
        AuthMode.LOGIN -> LoginForm(state.value, viewModel)
        AuthMode.REGISTER -> RegisterForm(state.value, viewModel)
    }
}

/** One upload button per document the compliance hold asks for. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ComplianceUploadButtons(hold: ComplianceHoldDto, showUpload: MutableState<Boolean>) {
    // One button is emitted per entry, so a repeated requirement gives repeated buttons. OTHER
    // gets no label and no button. Every button sets the same flag, so they all open the same
    // upload flow.
    for (requirement in hold.requirements) {
        val label = when (requirement) {
            ComplianceRequirement.PHOTO -> "Déposer ma photo"
            ComplianceRequirement.IDENTITY_DOCUMENT -> "Déposer ma pièce d'identité"
            ComplianceRequirement.OTHER -> null
        }
        if (label != null) {
            MtButton(
                label,
                onClick = { showUpload.value = true },
                style = ButtonStyle.OUTLINE,
                size = ButtonSize.SM,
            )
        }
    }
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
fun LazyItemScope.RequestTabsItem(selectedTab: MutableIntState, state: State<RequestsUiState>) {
    val received = state.value.received
    // Only received requests still PENDING feed the tab badge; sent requests are not counted.
    val pendingCount = received.count { it.status == RequestStatus2.PENDING }
    RequestTabs(
        selectedTab.intValue,
        pendingCount,
        onSelect = { selectedTab.intValue = it },
    )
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
