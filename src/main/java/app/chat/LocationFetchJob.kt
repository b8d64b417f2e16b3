/*
 * Turns one high-accuracy fused location request into a suspend call that yields latitude and
 * longitude, or null on a missing fix, a failure listener or a SecurityException. The listeners
 * resume the coroutine, and cancelling it cancels the pending request through its token source.
 */
package app.chat

import android.annotation.SuppressLint
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class LocationFetchJob(private val vm: ThreadViewModel) {
    @SuppressLint("MissingPermission") // a missing permission surfaces as SecurityException and resolves to null
    suspend fun run(): Pair<Double, Double>? = suspendCancellableCoroutine { continuation ->
        val cancellation = CancellationTokenSource()
        try {
            LocationServices.getFusedLocationProviderClient(vm.context)
                .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellation.token)
                .addOnSuccessListener { location ->
                    continuation.resume(location?.let { it.latitude to it.longitude })
                }
                .addOnFailureListener { continuation.resume(null) }
        } catch (e: SecurityException) {
            continuation.resume(null)
        }
        // Registered after the request starts, so cancelling while waiting for a fix also stops
        // the location lookup.
        continuation.invokeOnCancellation { cancellation.cancel() }
    }
}
