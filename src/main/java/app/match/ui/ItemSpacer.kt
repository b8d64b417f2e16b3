package app.match.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme.Divider as ListDivider

/** List item holding a full-width [ListDivider] with 4 dp of padding above and 8 dp below. */
internal object ItemSpacer {
    /**
     * As a LazyItemScope extension, this can only be invoked from inside a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        ListDivider(Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 8.dp))
    }
}
