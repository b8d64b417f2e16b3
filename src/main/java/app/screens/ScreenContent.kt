/*
 * Small composable fragments that other screens place inside columns, flow rows, lazy lists or
 * async image slots. Each one draws a piece of a card or list item from values and state passed in
 * by its caller. It sends taps back through view model calls, callbacks or writes to the caller's
 * `MutableState` and `MutableIntState`, and keeps no state of its own. The two notification cards
 * share `openNotificationSettings` for their buttons that open the system settings. In the theme,
 * chip and tab fragments, the highlighted choice comes only from the state passed in, so it
 * changes only once the caller's state changes.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableIntState
import app.auth.PagedListViewModel
import app.auth.loadMore
import app.connection2.UiState as RequestsUiState
import app.connection2.requestTabs as RequestTabs
import app.data.model.ComplianceHoldDto
import app.data.model.ComplianceHoldReason as ComplianceRequirement
import app.data.model.RequestStatus2
import app.subscription.CaptureViewModel
import app.subscription.SubscriptionRetryAction
import app.subscription.SubscriptionSummary
import app.subscription.UiState
import app.ui.profile.AuthStep as AuthMode
import app.ui.profile.AuthViewModel
import app.ui.profile.ForgotPasswordForm
import app.ui.profile.RecoveryUiState as AuthUiState
import app.ui.profile.ResetPasswordForm
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.EducationLevel2
import app.data.model.NotificationStatus
import app.data.model.PolygamyArrangement
import app.fiche.FicheDropdownField
import app.fiche.FicheForm
import app.fiche.ProfileFormViewModel
import app.theme.ThemeOption
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.components.MtBanner
import app.ui.components.MtButton
import app.ui.components.educationLabel
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.font.FontWeight
import app.ralretor.TokenSpendRequest
import app.ui.components.MtChip
import app.theme.AppTheme
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope

/** Token spend confirmation card: cost and balance left after spending. */
@Composable
fun ColumnScope.TokenSpendCardContent(request: TokenSpendRequest, balance: Int?) {
    Text(
        request.title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
    )
    // The unit is "token" for a cost of 0 or 1 and "tokens" above that. The remaining balance is
    // `balance - cost`, and a null balance counts as 0. Example: balance 5 and cost 2 give "Coût :
    // 2 tokens · il vous restera 3 tokens.", while balance 2 and cost 1 end in "1 token.".
    val cost = request.cost
    val costUnit = if (cost > 1) "tokens" else "token"
    val summary = "Coût : " + cost + " " + costUnit + " · il vous restera " +
        ((balance ?: 0) - cost) + " " +
        (if ((balance ?: 0) - cost > 1) "tokens" else "token") + "."
    Text(
        summary,
        color = AppTheme.colors.textMuted,
        style = MaterialTheme.typography.bodyMedium,
    )
    // Copying the note into a local `val` allows the smart cast to non-null. When the note is
    // null, no third line is drawn.
    val note = request.note
    if (note != null) {
        Text(
            note,
            color = AppTheme.colors.textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Image content: custom slots while loading and on error, the image itself otherwise. */
@Composable
fun SubcomposeAsyncImageScope.ImageStateContent(
    loading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State) -> Unit,
    error: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State) -> Unit,
) {
    // `collectAsState` observes the painter's state, so this recomposes as loading moves on. Only
    // Loading and Error go to the caller's slots. Success and Empty both draw the painter's own
    // content.
    when (val state = painter.state.collectAsState().value) {
        is AsyncImagePainter.State.Loading -> loading(state)
        is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
        is AsyncImagePainter.State.Error -> error(state)
        is AsyncImagePainter.State.Empty -> SubcomposeAsyncImageContent()
    }
}

/** Selected values as chips; tapping one removes it. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.RemovableValueChips(values: List<String>, onChange: (List<String>) -> Unit) {
    // A new list goes to `onChange`, and `values` itself is not changed, so the caller must store
    // the result. `List.minus(element)` drops only the first equal item. With duplicates, tapping
    // either "A" in ["A","B","A"] yields ["B","A"].
    for (value in values) {
        MtChip(
            value + " \u2715",
            selected = true,
            onClick = { onChange(values - value) },
        )
    }
}

/** Theme selection card content: one chip per theme option. */
@Composable
fun ColumnScope.ThemeCardContent(viewModel: SettingsViewModel, theme: State<ThemeOption>) {
    Text(
        "Thème",
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleSmall,
    )
    Spacer(Modifier.height(8.dp))
    // Each chip is highlighted by comparing with `theme.value`. A tap only calls `setTheme`, so
    // the highlight moves once the observed state reports the new option.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        MtChip(
            "Système",
            selected = theme.value == ThemeOption.SYSTEM,
            onClick = { viewModel.setTheme(ThemeOption.SYSTEM) },
        )
        MtChip(
            "Clair",
            selected = theme.value == ThemeOption.LIGHT,
            onClick = { viewModel.setTheme(ThemeOption.LIGHT) },
        )
        MtChip(
            "Sombre",
            selected = theme.value == ThemeOption.DARK,
            onClick = { viewModel.setTheme(ThemeOption.DARK) },
        )
    }
    Spacer(Modifier.height(6.dp))
    Text(
        "« Système » suit le réglage clair/sombre de votre appareil.",
        color = AppTheme.colors.textMuted,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** Notification status card content, depending on the push service availability. */
@Composable
fun ColumnScope.NotificationStatusCardContent(viewModel: SettingsViewModel, context: Context) {
    // Only ENABLED offers a button to the system settings. UNKNOWN draws nothing, so the card may
    // show no content at all.
    when (viewModel.notificationStatus) {
        NotificationStatus.ENABLED -> {
            MtBanner(
                title = "Notifications activées",
                message = "Vous recevez les alertes des nouvelles demandes, des messages et des appels, même application fermée.",
                tone = BannerStyle.SUCCESS,
            )
            Spacer(Modifier.height(12.dp))
            MtButton(
                "Gérer dans les réglages",
                onClick = { openNotificationSettings(context) },
                style = ButtonStyle.OUTLINE,
            )
        }
        NotificationStatus.NOT_CONFIGURED -> {
            MtBanner(
                title = "Notifications à configurer",
                message = "Le service de notifications n'est pas encore activé sur cette version. Une prochaine mise à jour vous alertera des demandes, messages et appels, même application fermée.",
                tone = BannerStyle.NEUTRAL,
            )
        }
        NotificationStatus.UNAVAILABLE -> {
            MtBanner(
                title = "Notifications indisponibles sur cet appareil",
                message = "Cet appareil ne dispose pas des services Google Play, nécessaires aux notifications push. L'application reste pleinement fonctionnelle ; pensez à la consulter régulièrement.",
                tone = BannerStyle.WARNING,
            )
        }
        NotificationStatus.UNKNOWN -> {}
    }
}

/** Prompt inviting the user to enable notifications. */
@Composable
fun ColumnScope.NotificationPromptCardContent(showPrompt: MutableState<Boolean>, context: Context) {
    Text(
        "Activez les notifications pour recevoir les alertes des nouvelles demandes, messages et appels, même application fermée.",
        color = AppTheme.colors.textMuted,
        style = MaterialTheme.typography.bodySmall,
    )
    // `align(Alignment.End)` pushes the button row to the end of the enclosing column, below the
    // text.
    Row(
        modifier = Modifier.align(Alignment.End),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // "Plus tard" only sets the caller's flag to false and does not save the choice anywhere.
        // Whether the prompt returns depends on who owns `showPrompt`.
        MtButton(
            "Plus tard",
            onClick = { showPrompt.value = false },
            style = ButtonStyle.GHOST,
            size = ButtonSize.SM,
        )
        // The settings screen is opened before the prompt is hidden. If `startActivity` throws,
        // the flag is never cleared and the prompt stays visible.
        MtButton(
            "Réglages",
            onClick = {
                openNotificationSettings(context)
                showPrompt.value = false
            },
            size = ButtonSize.SM,
        )
    }
}

/**
 * Three chips with exactly one selected. Null means no preference ("Peu importe"), and the other
 * two map to the two arrangements. The highlight follows the `selected` parameter, not the tap.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.PolygamyArrangementChips(
    selected: PolygamyArrangement?,
    onSelect: (PolygamyArrangement?) -> Unit,
) {
    MtChip("Peu importe", selected = selected == null, onClick = { onSelect(null) })
    MtChip(
        "Même maison",
        selected = selected == PolygamyArrangement.WITH_CO_WIVES,
        onClick = { onSelect(PolygamyArrangement.WITH_CO_WIVES) },
    )
    MtChip(
        "Maison séparée",
        selected = selected == PolygamyArrangement.SEPARATE_HOME,
        onClick = { onSelect(PolygamyArrangement.SEPARATE_HOME) },
    )
}

@Composable
fun ColumnScope.EducationCardContent(form: FicheForm, viewModel: ProfileFormViewModel) {
    // UNKNOWN is left out so it can't be chosen. The remaining levels keep their enum declaration
    // order and are paired with their display labels.
    val options = EducationLevel2.entries
        .filter { it != EducationLevel2.UNKNOWN }
        .map { it to educationLabel(it) }
    // The current value comes from `form.educationLevel`. A pick goes to the view model, and the
    // field updates only once the form reflects it.
    FicheDropdownField(
        "Diplôme le plus élevé",
        options,
        form.educationLevel,
        onSelect = { viewModel.setEducation(it) },
    )
}

@Composable
fun LazyItemScope.SubscriptionSummaryItem(state: State<UiState>, items: List<*>) {
    // The list is star-projected because only its size is passed on as the item count.
    SubscriptionSummary(state.value, items.size)
}

@Composable
fun LazyItemScope.SubscriptionErrorItem(message: String, viewModel: CaptureViewModel) {
    // The retry button inside the banner is built from the same view model that produced the
    // failure.
    MtBanner(
        title = "Souscription impossible",
        message = message,
        tone = BannerStyle.ERROR,
        action = { SubscriptionRetryAction(viewModel) },
    )
}

@Composable
fun LazyItemScope.LoadMoreItem(viewModel: PagedListViewModel, loading: State<Boolean>) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // `loadMore` is bound as a function reference. The caller supplies the loading flag, and
        // this item does not set it.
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
    // Both auth modes receive the same state snapshot. A change of `mode` in the state swaps which
    // form is composed.
    when (state.value.mode) {
        AuthMode.REQUEST -> ForgotPasswordForm(state.value, viewModel)
        AuthMode.RESET -> ResetPasswordForm(state.value, viewModel)
    }
}

/** One upload button per document the compliance hold asks for. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ComplianceUploadButtons(hold: ComplianceHoldDto, showUpload: MutableState<Boolean>) {
    // One button is drawn per requirement, in list order, and UNKNOWN produces none. For example,
    // [PHOTO, UNKNOWN] gives a single photo button. Every button sets the same flag, so the flag
    // does not record which document was chosen.
    for (requirement in hold.requirements) {
        val label = when (requirement) {
            ComplianceRequirement.PHOTO -> "Déposer ma photo"
            ComplianceRequirement.IDENTITY_DOCUMENT -> "Déposer ma pièce d'identité"
            ComplianceRequirement.UNKNOWN -> null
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
fun LazyItemScope.RequestTabsItem(selectedTab: MutableIntState, state: State<RequestsUiState>) {
    val received = state.value.received
    // Only received requests with PENDING status are counted for the badge. The selected tab index
    // lives in the caller's `MutableIntState`.
    val pendingCount = received.count { it.status == RequestStatus2.PENDING }
    RequestTabs(
        selectedTab.intValue,
        pendingCount,
        onSelect = { selectedTab.intValue = it },
    )
}

/** Opens this app's notification settings of the system. */
fun openNotificationSettings(context: Context) {
    // `EXTRA_APP_PACKAGE` targets this app's own page. `FLAG_ACTIVITY_NEW_TASK` lets this start
    // from a non-Activity context, where `startActivity` would otherwise throw.
    context.startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
