package app.util

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.data.model.PlanDto
import app.subscription.SubscriptionSummaryCard
import app.theme.LocalAppColors

/**
 * A plan of the offer as a single-choice card: the plan's summary ([SubscriptionSummaryCard]) with
 * its action button labelled [actionLabel]; the [selected] plan (the one being subscribed) is
 * outlined in the primary colour and its button spins; buttons work only while [selectable].
 */
@Composable
fun ProductCard(
    plan: PlanDto,
    actionLabel: String,
    selected: Boolean,
    selectable: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalAppColors.current
    val shape = MaterialTheme.shapes.large
    val content = SubscriptionSummaryCard(plan, actionLabel, onSelect, selectable, selected)
    Column(
        modifier.fillMaxWidth().clip(shape).background(colors.surface)
            .border(if (selected) 2.dp else 1.dp, if (selected) MaterialTheme.colorScheme.primary else colors.border, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        content(this)
    }
}
