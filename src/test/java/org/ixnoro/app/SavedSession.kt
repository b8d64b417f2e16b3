package org.ixnoro.app

import androidx.test.core.app.ApplicationProvider
import app.auth.Authenticated
import app.auth.TokenStore
import kotlinx.coroutines.runBlocking

/** A session saved by an earlier sign-in, with a Convex token still fresh for an hour. */
fun signedIn() {
    val app = ApplicationProvider.getApplicationContext<IxnoroApp>()
    TokenStore(app).apply {
        prefs.edit().putString("session_token", "s1").apply()
        saveJwt("jwt1")
        saveExpiry(System.currentTimeMillis() + 3_600_000)
    }
    runBlocking { app.container.avatarCache.client.loginFromCache() }
    // The app's restore ran at its start, before the token was saved: the restored state (the
    // service is out of reach here) is set as the restore gives it.
    app.container.threadCache.mutableState.value = Authenticated(null)
}
