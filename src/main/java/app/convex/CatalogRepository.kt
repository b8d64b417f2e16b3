/*
 * Exposes catalog items of one kind as a flow that runs its upstream on the IO dispatcher. It
 * resubscribes without limit after an IOException, and on any other failure it emits one empty
 * list and then completes.
 */
package app.convex

import app.data.model.CatalogItemDto
import app.data.model.CatalogKind
import dev.convex.android.ConvexClientWithAuth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

@Suppress("unused")
class CatalogRepository(private val convex: ConvexClientWithAuth) {
    /**
     * Only the kind value is sent, under the "kind" key.
     */
    fun observeCatalogItemsByKind(args: CatalogKind): Flow<List<CatalogItemDto>> =
        convex.catalogItemsByKindFlow(mapOf("kind" to args.kind))
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(emptyList()) }
            .flowOn(Dispatchers.IO)
}
