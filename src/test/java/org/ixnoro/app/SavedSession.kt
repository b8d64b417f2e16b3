package org.ixnoro.app

import androidx.test.core.app.ApplicationProvider
import app.auth.Authenticated
import app.auth.TokenStore
import app.network.AuthApi
import auth.SignInStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl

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

/**
 * The sign-in stand-in, served on this machine where the build's host settings point (the start
 * command builds with -Dactions.url=http://127.0.0.1:PORT, the two other hosts alike): the app
 * reaches it as it is. A build with the code's hosts can't reach this machine; there the app's auth
 * client is pointed at the stand-in.
 */
fun IxnoroApp.signInStandIn(): SignInStandIn {
    val settings = BuildConfig.ACTIONS_URL.toHttpUrl()
    if (settings.host == "127.0.0.1" || settings.host == "localhost") return SignInStandIn().start(settings.port)
    return SignInStandIn().start().also { service ->
        AuthApi::class.java.getDeclaredField("client").apply { isAccessible = true }.set(container.messageLog.value, service.httpClient())
    }
}
