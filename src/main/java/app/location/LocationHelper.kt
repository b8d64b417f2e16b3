package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The device's location for the screens that send it with a request (the call's consent screen).
 */
object LocationHelper {
    /** Whether the app may read the location: the fine or the coarse permission is granted. */
    fun hasPermission(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Resolves to latitude, longitude and accuracy in metres (null when the fix has none), or null
     * when the location is unknown, the request fails or permission is missing.
     */
    @SuppressLint("MissingPermission") // a missing permission surfaces as SecurityException and resolves to null
    suspend fun requestLocation(context: Context): Triple<Double, Double, Double?>? = suspendCancellableCoroutine { continuation ->
        val cancellation = CancellationTokenSource()
        try {
            LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellation.token)
                .addOnSuccessListener { location ->
                    continuation.resume(location?.let { Triple(it.latitude, it.longitude, if (it.hasAccuracy()) it.accuracy.toDouble() else null) })
                }
                .addOnFailureListener { continuation.resume(null) }
        } catch (e: SecurityException) {
            continuation.resume(null)
        }
        // Cancelling the coroutine also cancels the pending location request through its token.
        continuation.invokeOnCancellation { cancellation.cancel() }
    }
}
