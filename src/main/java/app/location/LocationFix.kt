package app.location

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/** One location reading: latitude, longitude and accuracy in metres (null when the fix has none). */
data class LocationFix(val latitude: Double, val longitude: Double, val accuracy: Double?)

/** The device's current location as a [LocationFix], or null when it can't be had. */
suspend fun LocationHelper.getCurrentLocation(context: Context): LocationFix? =
    requestLocation(context)?.let { (latitude, longitude, accuracy) -> LocationFix(latitude, longitude, accuracy) }

/** Whether the device's location services are on. */
fun LocationHelper.isLocationEnabled(context: Context): Boolean =
    context.getSystemService(LocationManager::class.java)?.let(LocationManagerCompat::isLocationEnabled) ?: false
