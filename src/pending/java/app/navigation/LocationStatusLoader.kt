/*
 * Passes the context to LocationHelper.loadStatus and returns its result unchanged.
 */
package app.navigation

import android.content.Context
import app.location.LocationHelper

internal suspend fun loadLocationStatus(context: Context) = LocationHelper.loadStatus(context)
