package app.init

import android.app.Application
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp

/**
 * Process-start steps that the libraries' own manifests register in a merged app, and that this
 * app's manifest does not name; and the components the manifest's androidx.startup provider
 * starts, on a host that creates no content providers.
 */
object StartupTasks {
    fun run(app: Application) {
        // The default Firebase app, which push reads (pushAvailability, token registration,
        // IxnoroFirebaseService). Without the google-services values it stays uninitialised and
        // push reports NO_FIREBASE.
        FirebaseApp.initializeApp(app)
        // WorkManager (request reminders, update download) and the process lifecycle (the Convex
        // token refresh, the outbox's foreground trigger): the provider's discovery of the
        // manifest's initializers. It skips what the provider already started at process start,
        // so on a device it does nothing more.
        InitializationProvider().attachInfo(app, null)
    }
}
