package app.connection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.AttrChip
import app.data.model.SoughtCriterion
import app.filter.ChipFlowContent
import app.theme.LocalAppColors
import app.ui.components.AppCard

// The rows and sections of the fiche card (ProfileCardContent), written from their callers.

/** A titled group of label/value rows. */
data class IdentityGroup(val title: String, val rows: List<Pair<String, String>>)

/** One row: [label] above [value], with a divider under it when [divider]. */
@Composable
fun InfoRow(label: String, value: String, divider: Boolean) {
    Column(Modifier.padding(vertical = 6.dp)) {
        Text(label, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)
        Text(value, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
    if (divider) HorizontalDivider(color = LocalAppColors.current.divider)
}

/** A section's title. */
@Composable
fun SectionTitle(title: String) {
    Text(
        title,
        Modifier.padding(top = 12.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
    )
}

/** A labelled text block. */
@Composable
fun SectionLabel(label: String, text: String) {
    Column(Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(label, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)
        Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A card of one group: its title, then its rows. */
@Composable
fun InfoGroupCard(title: String, rows: List<Pair<String, String>>) {
    AppCard(Modifier.padding(top = 8.dp)) {
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        rows.forEachIndexed { index, (label, value) -> InfoRow(label, value, index < rows.lastIndex) }
    }
}

/** The fiche's skills, one chip each. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CompetenceList(skills: List<String>) {
    Text("Comp\u00e9tences", Modifier.padding(top = 8.dp), color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        with(ChipFlowContent(2, skills)) { Content() }
    }
}

/** An attribute chip: "label : value", or the value alone. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.AttrChipView(chip: AttrChip) {
    with(ChipFlowContent(2, listOf(chip.label?.let { "$it : ${chip.value}" } ?: chip.value))) { Content() }
}

/** A sought criterion's chip: "label : value". */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.SoughtCriterionChip(criterion: SoughtCriterion) {
    with(ChipFlowContent(2, listOf("${criterion.label} : ${criterion.value}"))) { Content() }
}
