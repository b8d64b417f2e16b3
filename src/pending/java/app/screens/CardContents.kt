/*
 * Builds composable lambdas that screens hand to lazy lists and cards: a load-more list item, the
 * family-status section of the profile form, and a referral card. Each function only captures its
 * arguments and returns a lambda that the caller's layout scope runs later, so the values are read
 * at composition time. The family section reads catalog lists from UiState and current values from
 * FicheForm, and sends each edit to a matching ProfileFormViewModel setter. The referral card
 * reads the code, link and stats, and writes a copied flag that the caller owns. No state is
 * created here apart from one remembered click handler.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.common.LoadMoreButton
import app.common.childrenArrangementLabel
import app.common.polygamyArrangementLabel
import app.data.DataRepository
import app.data.model.ChildrenArrangement
import app.data.model.Gender
import app.data.model.PolygamyArrangement
import app.data.model.ReferralStatsDto
import app.fiche.CatalogSelectField
import app.fiche.ChoiceChips
import app.fiche.FicheForm
import app.fiche.NumberField
import app.fiche.ProfileFormViewModel
import app.fiche.UiState
import app.fiche.showsPolygamyFields
import app.nav.Navigator
import app.paging.PageState
import app.share.copyToClipboard
import app.share.shareOnWhatsApp
import app.time.formatDate
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.CodeFontFamily
import app.theme.LocalAppColors
import app.ui.components.DialogButton
import app.theme.appColors

/** List item showing the current count and a button that loads the next page. */
fun loadMoreItem(
    repository: DataRepository,
    navigator: Navigator,
    pageState: MutableState<PageState>,
    viewModel: ScreenViewModel,
    loading: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    LoadMoreButton(
        pageState.value.summary.total.toInt(),
        loading.value,
        { viewModel.loadMore(pageState, repository, navigator) },
    )
}

/** Card content for marital status, children, co-wives and ethnicity. */
fun familyStatusCardContent(
    state: UiState,
    form: FicheForm,
    fieldErrors: Map<String, String>,
    viewModel: ProfileFormViewModel,
    religionId: String?,
): @Composable ColumnScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // The "MARIE" status is not offered on a woman's profile.
        val maritalStatuses = if (state.form.gender == Gender.FEMME) {
            // Filtering by code removes only that entry and keeps the rest of the catalog in
            // order. For any other gender the full list is used unchanged.
            state.maritalStatuses.filter { it.code != "MARIE" }
        } else {
            state.maritalStatuses
        }
        // The error is looked up under the key "maritalStatusId". When the map has no such key,
        // null is passed and no error shows.
        CatalogSelectField(
            "Statut matrimonial",
            maritalStatuses,
            form.maritalStatusId,
            { viewModel.setMaritalStatus(it) },
            false,
            fieldErrors["maritalStatusId"],
            form.gender,
        )
        // The allowed range is 0 to 20, and the value goes straight to setChildrenCount.
        NumberField(
            "Nombre d'enfants",
            form.childrenCount,
            0,
            20,
            "Facultatif (0 \u00e0 20).",
            { viewModel.setChildrenCount(it) },
        )
        // A null count counts as 0, so the chips appear only once at least one child is entered.
        // For example, 2 shows them, while null or 0 hides them. Hiding the chips does not reset
        // form.childrenArrangement here.
        if ((form.childrenCount ?: 0) > 0) {
            // Only these two arrangements are offered. Each is paired with its label, and the
            // label depends on gender, so ChoiceChips gets (value, label) pairs.
            val options = listOf(ChildrenArrangement.WITH_CHILDREN, ChildrenArrangement.CHILDREN_FLEXIBLE)
                .map { it to childrenArrangementLabel(it, form.gender) }
            ChoiceChips(
                "Cadre de vie",
                options,
                form.childrenArrangement,
                { viewModel.setChildrenArrangement(it) },
            )
        }
        // Whether the wives fields appear depends only on showsPolygamyFields, given the gender
        // and religionId.
        if (showsPolygamyFields(form.gender, religionId)) {
            // Unlike the children field, the range starts at 1 and goes up to 4.
            NumberField(
                "Nombre d'\u00e9pouses",
                form.wivesCount,
                1,
                4,
                "1 \u00e0 4 \u00e9pouses.",
                { viewModel.setWivesCount(it) },
            )
            // A null wivesCount counts as 0, so the arrangement chips show for any value from 1
            // up.
            if ((form.wivesCount ?: 0) >= 1) {
                val options = listOf(PolygamyArrangement.WITH_CO_WIVES, PolygamyArrangement.SEPARATE_HOME)
                    .map { it to polygamyArrangementLabel(it) }
                ChoiceChips(
                    "Cadre de vie des \u00e9pouses",
                    options,
                    form.wivesArrangement,
                    { viewModel.setWivesArrangement(it) },
                )
            }
        }
        // Unlike the marital-status field, this one receives no gender argument.
        CatalogSelectField(
            "Ethnie",
            state.ethnicities,
            form.ethnicityId,
            { viewModel.setEthnicity(it) },
            false,
            fieldErrors["ethnicityId"],
        )
    }
}

/** Card content with the referral link and code, followed by referral statistics. */
fun referralCardContent(
    code: String?,
    link: String?,
    context: Context,
    stats: ReferralStatsDto?,
    copied: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    if (code != null && link != null) {
        // This block runs only when both code and link are present. If either is null, the
        // placeholder text in the else branch shows instead.
        Text(
            "Votre lien de partage",
            color = appColors().textSecondary,
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the link all the row width the button does not use, and long links
            // are cut at two lines. clip comes before border and background so the background
            // follows the small shape.
            Text(
                link,
                modifier = Modifier
                    .weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .border(1.dp, appColors().border.copy(alpha = 0.6f), MaterialTheme.shapes.small)
                    .background(appColors().surface)
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = CodeFontFamily),
            )
            Spacer(Modifier.width(8.dp))
            // The label changes to "Copié" once copied is true. Nothing in this function sets it
            // back to false, so that is up to the owner of the state.
            DialogButton(
                text = if (copied.value) "Copi\u00e9" else "Copier",
                onClick = remember(context, link) {
                    {
                        // The handler is remembered with context and link as keys, so it is
                        // rebuilt only when one of them changes. Each click copies the link, not
                        // the code, and marks copied.
                        copyToClipboard(context, link)
                        copied.value = true
                    }
                },
                size = ButtonSize.SM,
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Code : ",
                color = appColors().textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                code,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = CodeFontFamily,
                ),
            )
        }
        Spacer(Modifier.height(10.dp))
        // Sharing also uses only the link.
        DialogButton(
            text = "Partager sur WhatsApp",
            onClick = { shareOnWhatsApp(context, link) },
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.OUTLINE,
        )
    } else {
        // This text shows while the code or the link is still null.
        Text(
            "G\u00e9n\u00e9ration de votre code de parrainage\u2026",
            color = LocalAppColors.current.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    Spacer(Modifier.height(14.dp))
    HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border)
    Spacer(Modifier.height(12.dp))
    val validated = if (stats != null) stats.validatedCount.toInt() else 0
    val tokens = if (stats != null) stats.activeTokens.toInt() else 0
    Row {
        // When stats is null, both counts above fall back to 0. The two equal weights split the
        // row evenly between the two columns.
        Column(Modifier.weight(1f)) {
            Text(
                validated.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // The plural follows the count. 0 or 1 gives "Filleul validé", and 3 gives "Filleuls
            // validés".
            Text(
                "Filleul${if (validated <= 1) "" else "s"} valid\u00e9${if (validated > 1) "s" else ""}",
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Column(Modifier.weight(1f)) {
            Text(
                tokens.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
            // The expiry suffix is added only when tokensExpireAt is present. Otherwise the label
            // has no trailing part.
            val expiresAt = stats?.tokensExpireAt
            val expiry = if (expiresAt != null) " \u2014 expirent le " + formatDate(expiresAt) else ""
            // Like the referral label, this is singular for 0 or 1 tokens and plural from 2. For
            // example, 2 gives "Tokens actifs" followed by the expiry suffix when there is one.
            Text(
                "Token${if (tokens > 1) "s" else ""} actif${if (tokens > 1) "s" else ""}$expiry",
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
