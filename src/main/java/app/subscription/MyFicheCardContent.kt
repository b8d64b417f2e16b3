/*
 * Shows the user's own fiche as read-only content. A hint that depends on the fiche's status comes
 * first, then label and value rows separated by dividers, then the sought profile under a heading.
 * It holds no state of its own, so it redraws from its MyProfileDto argument and the app palette
 * alone.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.FicheInfo
import app.data.model.MyProfileDto
import app.profile.genderLabel
import app.theme.LocalAppColors
import app.util.TitleSubtitleRow

@Composable
internal fun MyFicheCardContent(profile: MyProfileDto) {
    val appColors = LocalAppColors.current
    val c = appColors
    // Only FULFILLED gets the republish hint. Any other status, including unknown ones, gets the
    // unpublish hint.
    val reason = when (profile.status) {
        FicheInfo.FULFILLED -> "Votre fiche est marquée satisfaite. Republiez-la (bouton ci-dessus) pour reprendre vos recherches."
        else -> "Pour modifier votre fiche, dépubliez-la d'abord (bouton ci-dessus)."
    }
    Text(reason, style = MaterialTheme.typography.bodySmall, color = c.textSecondary)
    Spacer(Modifier.height(12.dp))

    // The rows are collected into a list first, so the loop below can tell the first row by its
    // index.
    val rows = buildList<Pair<String, String>> {
        add("Alias" to profile.publicAlias)
        add("Fiche anonyme" to if (profile.isAnonymous) "Oui" else "Non")
        add("Genre" to profile.gender.genderLabel())
        // toInt drops any fraction of ageYears rather than rounding it, so 34.9 reads "34 ans".
        add("Âge" to "${profile.ageYears.toInt()} ans")
        add("Métier" to profile.professionText)
        // Education is the only optional row. It is skipped when null or blank, so dividers still
        // fall only between the rows shown.
        profile.educationText?.takeIf { it.isNotBlank() }?.let {
            add("Formation" to it)
        }
        add("Ville" to profile.residenceCity)
    }
    // A divider goes before every row except the first, so n rows get n−1 dividers: six rows get
    // five when Formation is skipped, and seven rows get six when it is present.
    rows.forEachIndexed { index, (label, value) ->
        if (index > 0) HorizontalDivider(thickness = 1.dp, color = appColors.border)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f makes the label fill the free width, which pushes the value to the row's
            // end edge.
            Text(label, style = MaterialTheme.typography.bodyMedium, color = appColors.textSecondary, modifier = Modifier.weight(1f))
            Text(
                value,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
    // The sought profile is free text, shown in full below the rows rather than as one of them.
    Spacer(Modifier.height(8.dp))
    Text("PROFIL RECHERCHÉ", style = MaterialTheme.typography.labelSmall, color = appColors.textSecondary)
    Spacer(Modifier.height(4.dp))
    Text(profile.seekingText, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
}
