package app.filter

import app.auth.PageResult
import app.convex.ConvexRepository3
import app.data.model.PublicProfileDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Fetches one page of a search for the PaginationController: the search's arguments plus the
 * page options, through `matrimonialProfiles:browse`. A failed page throws, so the controller
 * records it as the load's error.
 */
internal class SearchPageLoader(
    private val repository: ConvexRepository3,
    private val args: Map<String, Any?>,
) : (Map<String, Any?>) -> Flow<PageResult<PublicProfileDto>> {
    override fun invoke(page: Map<String, Any?>): Flow<PageResult<PublicProfileDto>> =
        repository.convex.subscribe<PageResult<PublicProfileDto>>("matrimonialProfiles:browse", args + page)
            .map { it.getOrThrow() }
}
