package app.screens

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
    val cost = request.cost
    // Only values above 1 take the plural, so a cost of 0 or 1 is shown as "token".
    val costUnit = if (cost > 1) "tokens" else "token"
    // A null balance counts as 0, so the remaining figure can go below zero. With balance 10 and
    // cost 3 this reads "Coût : 3 tokens · il vous restera 7 tokens." With balance null and cost 2
    // it reads "il vous restera -2 token.", because the plural applies only above 1.
    val summary = "Coût : " + cost + " " + costUnit + " · il vous restera " +
        ((balance ?: 0) - cost) + " " +
        (if ((balance ?: 0) - cost > 1) "tokens" else "token") + "."
    Text(
        summary,
        color = AppTheme.colors.textMuted,
        style = MaterialTheme.typography.bodyMedium,
    )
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
    // Collecting the painter state makes this recompose on each transition. Empty renders the
    // content slot just like Success, so only Loading and Error use the custom slots.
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
    for (value in values) {
        // The cross appended to the label marks the chip as removable. Every chip here is drawn as
        // selected.
        MtChip(
            value + " \u2715",
            selected = true,
            onClick = { onChange(values - value) },
        )
    }
}
