package app.util

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.AttachmentListContent
import app.chat.ComposeLambda
import app.chat.StickerCatalog
import app.theme.LocalAppColors

/**
 * Shows a scrolling row of category chips above a four-column grid, 248 high, of the items in the
 * selected category. The item list from StickerCatalog.loadStickers(context) and the selected
 * category, starting from the first of StickerCatalog.CATEGORIES, are each kept once without keys,
 * so a new context does not reload items.
 */
@Composable
fun CategoryGridPicker(onSelect: (Any?) -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val items = remember { StickerCatalog.loadStickers(context) }
    val selectedCategory = remember { mutableStateOf(StickerCatalog.CATEGORIES.first().id) }
    // Filtering keeps items whose category equals the selected one and is redone when the
    // category or the item list changes.
    val visibleItems = remember(selectedCategory.value, items) { items.filter { it.category == selectedCategory.value } }
    Column(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border.copy(alpha = 0.6f))
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 6.dp, vertical = 4.dp),
            Arrangement.spacedBy(2.dp),
            Alignment.Top,
        ) {
            for (category in StickerCatalog.CATEGORIES) {
                val isSelected = selectedCategory.value == category.id
                // The selected chip gets the scheme's primary container and the others none.
                val chipColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
                Box(
                    Modifier.size(34.dp).clip(MaterialTheme.shapes.small).background(chipColor)
                        .clickable { selectedCategory.value = category.id },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(category.icon, fontSize = 18.sp)
                }
            }
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.border.copy(alpha = 0.6f))
        val cell = AttachmentListContent(visibleItems, onSelect, 2)
        LazyVerticalGrid(
            GridCells.Fixed(4),
            Modifier.fillMaxWidth().height(248.dp),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // An empty catalogue could not be read.
            if (items.isEmpty()) item(span = { GridItemSpan(maxLineSpan) }) { ComposeLambda.Slot5() }
            else items(visibleItems.size, key = { visibleItems[it].id }) { cell(this, it) }
        }
    }
}
