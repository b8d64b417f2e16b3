package app.counter

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A tab header's count of bonus tokens, which leads to the subscription (written from its caller, SearchSectionContent). */
object CounterButton {
    @Composable
    fun show(count: Int, onClick: () -> Unit, modifier: Modifier?) {
        OutlinedButton(onClick = onClick, modifier = modifier ?: Modifier) { Text("Bonus : $count") }
    }
}
