package app.convex

import app.data.model.SearchPreferencesDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

/** Live subscription to the caller's search preferences. */
internal class SearchPreferencesFlow(val client: ConvexClient) {

    /** Subscribe to the caller's search preferences via `.mine`. */
    val mine: Flow<Result<SearchPreferencesDto?>> =
        client.subscribe<SearchPreferencesDto?>("searchPreferences:mine", emptyMap())
}
