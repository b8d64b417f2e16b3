package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

/** Titled blocks shared by the search, chat, token and profile screens. */
object ComposeHelpers {

    /** A snapshot state holding [value], for the Java holders that build their states. */
    @JvmStatic
    fun <T> mutableStateOf(value: T): androidx.compose.runtime.MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

    /** A read-only field: [label] above [value] (at most [maxLines] lines), then [content]. */
    @JvmStatic
    @Composable
    fun Field(
        label: String,
        modifier: Modifier = Modifier,
        value: String,
        maxLines: Int = Int.MAX_VALUE,
        content: @Composable () -> Unit = {},
    ) {
        Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(label, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelMedium)
            Text(value, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge, maxLines = maxLines)
            content()
        }
    }

    /** A card of the home guide: [title], [description], then [content] [spacing] dp below. */
    @JvmStatic
    @Composable
    fun SectionItem(
        title: String,
        modifier: Modifier = Modifier,
        description: String,
        spacing: Int = 12,
        content: @Composable () -> Unit,
    ) {
        AppCard(modifier) {
            Text(
                title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(4.dp))
            Text(description, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(spacing.dp))
            content()
        }
    }

    /** A card with [title], an optional [body] line and [content] below them. */
    @JvmStatic
    @Composable
    fun InfoCard(
        modifier: Modifier = Modifier,
        title: String,
        body: String? = null,
        contentPadding: PaddingValues = PaddingValues(16.dp),
        shape: Shape = MaterialTheme.shapes.large,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        val colors = LocalAppColors.current
        Column(
            modifier.fillMaxWidth().clip(shape).background(colors.surface).border(1.dp, colors.border, shape)
                .padding(contentPadding)
        ) {
            Text(
                title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            if (body != null) {
                Spacer(Modifier.height(4.dp))
                Text(body, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}
