/*
 * Wraps the current-location lookup as a block that takes a scope, so it can be passed straight to
 * withTimeoutOrNull; the scope is unused.
 */
package app.browse

import android.content.Context
import app.location.LocationFix
import app.location.LocationHelper
import app.location.getCurrentLocation
import kotlinx.coroutines.CoroutineScope

internal class LocationFetcher(private val context: Context) : suspend (CoroutineScope) -> LocationFix? {
    override suspend operator fun invoke(scope: CoroutineScope): LocationFix? =
        LocationHelper.getCurrentLocation(context)
}
