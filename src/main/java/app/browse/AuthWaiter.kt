/*
 * Suspends until the view model's loading flag becomes true, then returns true.
 */
package app.browse

import kotlinx.coroutines.flow.first

internal suspend fun BrowseViewModel.authWaiter(): Boolean {
    return loading.first { it }
}
