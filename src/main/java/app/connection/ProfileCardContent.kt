/*
 * Renders a public profile's details as composables, choosing a reduced preview when switchIndex
 * is 0 and a full card for any other index. Each branch turns the profile's nullable fields into
 * label/value pairs, skipping null fields and dropping pairs whose value is blank. The remaining
 * pairs go to row, group and section composables in a fixed order. The preview shows at most three
 * rows, an optional teaser and a fixed banner. The full card shows up to three titled groups, then
 * an optional physical description and skill list.
 */
package app.connection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.data.model.PublicProfileDto
import app.ui.components.childrenLabel
import app.ui.components.educationLabel
import app.ui.components.employmentLabel
import app.ui.components.maritalStatusLabel
import app.ui.components.residenceCountryText
import app.ui.components.residenceLabel
import app.ui.components.livingStandardLabel
import app.ui.components.polygamyArrangementLabel
import app.ui.components.wivesCountLabel
import app.ui.BannerStyle
import app.ui.Banner as SectionHeader

class ProfileCardContent(
    val profile: PublicProfileDto,
    val switchIndex: Int,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (switchIndex) {
            0 -> {
                Column {
                    // A null field adds no row, and the residence text is blank-checked before it
                    // is added. The trailing filter also removes rows whose mapped label comes
                    // back blank.
                    val rows = buildList {
                        profile.maritalStatus?.let { add("Statut matrimonial" to maritalStatusLabel(profile.gender, it)) }
                        residenceCountryText(profile.residenceCountryLabel, null, profile.residenceCountryEmoji)
                            .takeIf { it.isNotBlank() }
                            ?.let { add("Pays de résidence" to it) }
                        profile.religionLabel?.let { add("Religion" to it) }
                    }.filter { it.second.isNotBlank() }
                    // Every row but the last one draws a divider.
                    rows.forEachIndexed { index, (label, value) ->
                        InfoRow(label, value, index < rows.lastIndex)
                    }
                }
                // The teaser and the banner follow the column, so they sit below the rows, and
                // this branch always shows the banner.
                profile.seekingTeaser?.let { SectionLabel("Profil recherché", it) }
                SectionHeader("Aperçu limité", message = "Cette fiche est affichée en aperçu réduit.", style = BannerStyle.BRAND)
            }
            else -> {
                SectionTitle("Qui je suis")
                // Counts go through toInt before they are labelled. For example, a childrenCount
                // of 2 gives one "Enfants" row, while a null count gives no row.
                val identityRows = buildList {
                    profile.maritalStatus?.let { add("Statut matrimonial" to maritalStatusLabel(profile.gender, it)) }
                    profile.ethnicityLabel?.let { add("Ethnie" to it) }
                    profile.childrenCount?.let { add("Enfants" to childrenLabel(it.toInt())) }
                    profile.wivesCount?.let { add("Épouses" to wivesCountLabel(it.toInt())) }
                    profile.livingArrangement?.let { add("Cadre de vie" to residenceLabel(it, profile.gender)) }
                    profile.wivesArrangement?.let { add("Cadre de vie des épouses" to polygamyArrangementLabel(it)) }
                }.filter { it.second.isNotBlank() }
                // A group is built only when it has at least one row. A profile with none of the
                // identity fields therefore yields null here, and no card is drawn for it.
                val identity = identityRows.takeIf { it.isNotEmpty() }?.let { IdentityGroup("Identité", it) }
                val pathRows = buildList {
                    // Free-text fields are blank-checked before they are added, and the trailing
                    // filter checks them again.
                    profile.professionText?.takeIf { it.isNotBlank() }?.let { add("Métier" to it) }
                    profile.employmentStatus?.let { add("Situation professionnelle" to employmentLabel(it)) }
                    profile.wealthLevel?.let { add("Niveau d'aisance" to livingStandardLabel(it)) }
                    profile.educationLevel?.let { add("Diplôme" to educationLabel(it)) }
                    profile.educationText?.takeIf { it.isNotBlank() }?.let { add("Formation" to it) }
                }.filter { it.second.isNotBlank() }
                val path = pathRows.takeIf { it.isNotEmpty() }?.let { IdentityGroup("Parcours", it) }
                val valuesRows = buildList {
                    profile.religionLabel?.let { add("Religion" to it) }
                    profile.religiousSchoolLabel?.let { add("École / courant religieux" to it) }
                    profile.religiousKnowledgeLabel?.let { add("Savoir religieux" to it) }
                }.filter { it.second.isNotBlank() }
                val values = valuesRows.takeIf { it.isNotEmpty() }?.let { IdentityGroup("Foi & valeurs", it) }
                // Empty groups are skipped.
                for (group in listOfNotNull(identity, path, values)) {
                    // Cards always appear in the order identity, path, values, whichever of them
                    // are present.
                    InfoGroupCard(group.title, group.rows)
                }
                // A blank description is treated like null, so text made only of whitespace shows
                // no section.
                val physicalDescription = profile.physicalDescription?.takeIf { it.isNotBlank() }
                if (physicalDescription != null) {
                    SectionLabel("Description physique", physicalDescription)
                }
                // A null skill list behaves as empty and draws nothing.
                val skills = profile.skills.orEmpty()
                if (skills.isNotEmpty()) CompetenceList(skills)
            }
        }
    }
}
