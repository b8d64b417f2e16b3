package app.badge

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A tab header's count of tokens left, which leads to buying more (written from its caller, SearchSectionContent). */
object BadgeButton {
    @Composable
    fun show(count: Int, onClick: () -> Unit, modifier: Modifier?) {
        OutlinedButton(onClick = onClick, modifier = modifier ?: Modifier) { Text("Tokens : $count") }
    }
}
