/*
 * Draws the unread markers, a count pill and a separator line with a label, both coloured from the
 * current app colours. UnreadBadge draws nothing for counts of zero or below and caps its label at
 * "99+". UnreadSeparator centres its text between two dividers of equal weight.
 */
@file:JvmName("ComposeUtils")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppShapes
import app.theme.LocalAppColors

/** A small count pill in the colour of [style]; nothing when [count] is 0 or less, "99+" above 99. */
@Composable
fun UnreadBadge(count: Int, modifier: Modifier = Modifier, style: BannerStyle = BannerStyle.ERROR) {
    // A count of zero or below returns before anything is composed, so the badge takes up no space
    // at all.
    if (count <= 0) return
    // For example, 7 shows "7" and 150 shows "99+". The 18dp minimum width keeps a single digit as
    // wide as the pill's height.
    Text(
        if (count > 99) "99+" else count.toString(),
        modifier.defaultMinSize(minWidth = 18.dp).background(style.toneColor(LocalAppColors.current), AppShapes.pill)
            .padding(horizontal = 5.dp, vertical = 1.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/** The line above the first unread message of a thread, with how many there are. */
@Composable
fun UnreadSeparator(count: Int) {
    // Any count of 1 or less, including 0, shows the singular "1 message non lu".
    androidx.compose.foundation.layout.Row(
        Modifier.padding(vertical = 4.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        // Both dividers take weight 1, so they split the space left over by the text evenly and
        // the label stays centred.
        androidx.compose.material3.HorizontalDivider(Modifier.weight(1f), color = LocalAppColors.current.outline)
        Text(
            if (count > 1) "$count messages non lus" else "1 message non lu",
            Modifier.padding(horizontal = 8.dp),
            color = LocalAppColors.current.textMuted,
            style = MaterialTheme.typography.labelSmall,
        )
        androidx.compose.material3.HorizontalDivider(Modifier.weight(1f), color = LocalAppColors.current.outline)
    }
}
