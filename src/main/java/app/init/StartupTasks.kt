package app.init

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Process-start steps that the libraries' own manifests register in a merged app, and that this
 * app's manifest does not name.
 */
object StartupTasks {
    fun run(app: Application) {
        // The default Firebase app, which push reads (pushAvailability, token registration,
        // IxnoroFirebaseService). Without the google-services values it stays uninitialised and
        // push reports NO_FIREBASE.
        FirebaseApp.initializeApp(app)
    }
}
