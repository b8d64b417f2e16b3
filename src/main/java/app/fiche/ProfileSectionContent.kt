/*
 * Builds the body of one profile-form card as a composable lambda with a ColumnScope receiver, and
 * picks its fields from stepIndex: 0 shows alias, anonymity, gender and birth date, 1 shows
 * profession and standard of living, and every other value, including negative ones, shows the
 * sought profile. Each field shows the current value from form and sends every edit to the
 * matching setter on viewModel. Error text comes from fieldValues by a fixed key, and a missing
 * key yields null, so that field shows no error.
 */
package app.fiche

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingStandard
import app.data.model.MaritalStatus
import app.fiche.ChoiceChips as TagSection
import app.profile.genderLabel
import app.theme.LocalAppColors
import app.util3.AppUtils.Companion.FormTextField as TextInputField

/**
 * Content of the profile card for a given step: alias and identity (step 0), profession and
 * standard of living (step 1), or the profile being sought (any other step).
 *
 * [fieldValues] holds the error message shown under each field, keyed by field name.
 * The [viewModel] receives every edit made in the card.
 */
internal fun ProfileSectionContent(
    stepIndex: Int,
    form: FicheForm,
    fieldValues: Map<String, String?>,
    viewModel: FicheViewModel,
): @Composable ColumnScope.() -> Unit = {
    when (stepIndex) {
        // Alias, anonymity, gender and birth date
        0 -> Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The error is looked up under "publicAlias", so the validation that fills fieldValues
            // must use this exact key, or the message will not appear under the field.
            TextInputField(
                label = "Alias public",
                value = form.publicAlias,
                onValueChange = { viewModel.setPublicAlias(it) },
                error = fieldValues["publicAlias"],
                helper = "Le nom affiché sur votre fiche (ex. « Fatou du Sahel »)",
            )
            // Anonymity toggle: texts on the left, switch on the right.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this column all the width the Switch does not need, so the
                // texts wrap and the switch stays at the right edge of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Masquer mon alias (afficher « Anonyme »)",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        "Si activé, votre alias n'apparaît pas publiquement.",
                        style = MaterialTheme.typography.bodySmall,
                        color = LocalAppColors.current.textMuted,
                    )
                }
                // checked comes only from form.isAnonymous, so the switch moves only once
                // setIsAnonymous has changed the form and the card recomposes.
                Switch(
                    checked = form.isAnonymous,
                    onCheckedChange = { viewModel.setIsAnonymous(it) },
                )
            }
            // Only HOMME and FEMME are offered, each paired with its label from genderLabel(); the
            // chip that matches form.gender is shown as selected.
            TagSection(
                label = "Genre",
                options = listOf(Gender.HOMME, Gender.FEMME).map { it to it.genderLabel() },
                selected = form.gender,
                onSelect = { viewModel.setGender(it) },
            )
            // The birth date is kept as raw text in birthDateText, but its error is read under the
            // key "birthDate", not under the property name.
            BirthDateField(
                value = form.birthDateText,
                error = fieldValues["birthDate"],
                onValueChange = { viewModel.setBirthDateText(it) },
            )
        }

        // Profession and standard of living
        1 -> Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Profession + optional education
            TextInputField(
                label = "Métier",
                value = form.professionText,
                onValueChange = { viewModel.setProfessionText(it) },
                error = fieldValues["professionText"],
            )
            // No error is passed for education, so no validation message can ever appear under
            // this field.
            TextInputField(
                label = "Formation (facultatif)",
                value = form.educationText,
                onValueChange = { viewModel.setEducationText(it) },
            )
            // Employment status, optional
            TagSection(
                label = "Situation professionnelle (facultatif)",
                options = listOf(
                    EmploymentStatus.EMPLOYED,
                    EmploymentStatus.STABLE,
                    EmploymentStatus.UNSTABLE,
                    EmploymentStatus.UNEMPLOYED,
                ).map { it to it.employmentStatusLabel() },
                selected = form.employmentStatus,
                onSelect = { viewModel.setEmploymentStatus(it) },
            )
            // Wealth level, optional
            TagSection(
                label = "Niveau d'aisance (facultatif)",
                options = listOf(
                    LivingStandard.COMFORTABLE,
                    LivingStandard.AVERAGE,
                    LivingStandard.MODEST,
                    LivingStandard.COMPLICATED,
                ).map { it to it.livingStandardLabel() },
                selected = form.wealthLevel,
                onSelect = { viewModel.setWealthLevel(it) },
            )
            // This note only displays text in the muted color and has no state or handler; it
            // explains why the two chip groups above ask for qualitative levels.
            Text(
                "Ces mentions restent qualitatives : aucune donnée chiffrée n'est demandée.",
                style = MaterialTheme.typography.bodySmall,
                color = LocalAppColors.current.textMuted,
            )
        }

        // What the user is looking for
        else -> Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // multiline with minLines = 4 keeps the field at least four lines tall even when
            // empty; its error is read under "seekingText".
            TextInputField(
                label = "Profil recherché",
                value = form.seekingText,
                onValueChange = { viewModel.setSeekingText(it) },
                error = fieldValues["seekingText"],
                helper = "Décrivez la personne et l'union que vous recherchez.",
                multiline = true,
                minLines = 4,
            )
            // Ideal time before marriage, optional
            TagSection(
                label = "Durée idéale avant le mariage (facultatif)",
                options = listOf(
                    MaritalStatus.LT_6M,
                    MaritalStatus.M6_12,
                    MaritalStatus.Y1_2,
                    MaritalStatus.GT_2Y,
                ).map { it to it.maritalStatusLabel() },
                selected = form.marriageTimeline,
                onSelect = { viewModel.setMaritalStatus(it) },
            )
        }
    }
}
