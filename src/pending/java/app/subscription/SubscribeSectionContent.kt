/*
 * A composable lambda that chooses one of six small UI sections by kind and casts the untyped
 * payload to whatever that section needs. Kinds 0 to 4 hand off to a retry action, a one-line
 * destination label, navigation tabs, a matching panel and a verification status chip. Any other
 * kind draws a donut chart with a legend beside it. Callers must pair each kind with the matching
 * payload type, because a wrong type fails at the cast.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.VerificationRequestDto
import app.filter.DonutChart
import app.filter.DonutLegendItem
import app.match.ui.DonutSegment
import app.navigation.NavigationTabs
import app.navigation.RouteDestination
import app.notify.Notifier
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.PasswordIcons
import app.ui.components.ComposeParcelHelpers
import app.ui.profile.MatchingPanel
import app.util.ActionButton

class SubscribeSectionContent(
    val kind: Int,
    val payload: Any?,
) : @Composable () -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // SubscriptionRetryAction (SubscriptionRetryAction.kt) is this case's body.
                SubscriptionRetryAction(payload as CaptureViewModel)
            }
            1 -> Text(
                (payload as RouteDestination).label,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
            )
            2 -> NavigationTabs.Content(payload as Notifier, null, null, false)
            3 -> MatchingPanel(payload as (Any?) -> Unit, null, false)
            // The payload may be null for this kind; then nothing is drawn.
            4 -> (payload as VerificationRequestDto?)?.let { r ->
                ComposeParcelHelpers.StatusChip(r.request.status, null, PasswordIcons.VERIFICATION)
            }
            else -> {
                // This branch catches every kind not listed above, including negative values, and
                // expects a list of segments.
                val segments = payload as List<DonutSegment>
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DonutChart(segments, null, 0f, 0f)
                    Spacer(Modifier.width(16.dp))
                    // The legend takes all the width left after the chart and the 16dp gap.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // One legend item per segment, in the same order as the chart's segments.
                        for (seg in segments) {
                            DonutLegendItem(seg.label, seg.value, seg.color, null)
                        }
                    }
                }
            }
        }
    }
}
