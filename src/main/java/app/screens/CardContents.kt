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
import app.fiche.childrenArrangementLabel
import app.ui.components.polygamyArrangementLabel
import app.data.model.LivingArrangement as ChildrenArrangement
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
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.CodeFontFamily
import app.theme.LocalAppColors
import app.theme.appColors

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
        // form.livingArrangement here.
        if ((form.childrenCount ?: 0) > 0) {
            // Only these two arrangements are offered. Each is paired with its label, and the
            // label depends on gender, so ChoiceChips gets (value, label) pairs.
            val options = listOf(ChildrenArrangement.WITH_CHILDREN, ChildrenArrangement.CHILDREN_FLEXIBLE)
                .map { it to childrenArrangementLabel(it, form.gender) }
            ChoiceChips(
                "Cadre de vie",
                options,
                form.livingArrangement,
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
