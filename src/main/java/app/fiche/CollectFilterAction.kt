/*
 * Copies the catalog items of one kind into a caller-supplied state flow, replacing its whole
 * value on each emission.
 */
package app.fiche

import app.data.model.CatalogKind as CatalogFilter
import app.data.model.CatalogItemDto
import kotlinx.coroutines.flow.MutableStateFlow

class CollectFilterAction(
    private val viewModel: ProfileFormViewModel,
    private val filter: CatalogFilter,
    private val sink: MutableStateFlow<List<CatalogItemDto>>,
) {

    suspend operator fun invoke() {
        // collect only returns when the flow completes, so the calling coroutine stays busy while
        // observing.
        viewModel.catalogRepository
            .observeCatalogItemsByKind(filter)
            .collect { sink.value = it }
    }
}
