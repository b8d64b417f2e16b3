/*
 * Checks whether push can work on this device, in order. With no Firebase app initialised it gives
 * NO_FIREBASE; if Play services are not ready it gives NO_PLAY_SERVICES; otherwise it gives
 * AVAILABLE.
 */
package app.notifications

import android.content.Context
import app.push.PushAvailability
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp

/** Disponibilité réelle du push pour cet appareil. */
fun Context.pushAvailability(): PushAvailability = when {
    FirebaseApp.getApps(this).isEmpty() -> PushAvailability.NO_FIREBASE
    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS ->
        PushAvailability.NO_PLAY_SERVICES
    else -> PushAvailability.AVAILABLE
}
