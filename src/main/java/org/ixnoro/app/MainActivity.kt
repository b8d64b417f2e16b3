package org.ixnoro.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.call.IncomingCallPresentation
import app.data.model.CallKind
import app.di.AppContainer
import app.di.MediaFrameActivityUtil
import app.di.UpdateScreenContent
import app.support.IxnoroUtils
import app.notify.parseRoute

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Keep the app's content out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        enableEdgeToEdge()

        // Assumes the application class is IxnoroApp; any other application class makes this
        // cast throw.
        val container = (application as IxnoroApp).container
        handleUrlIntent(intent, container)
        handleIncomingCallIntent(intent, container)

        setContent { UpdateScreenContent(1, container)() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one, not the launch intent.
        setIntent(intent)
        // Handle the extras of the new intent as well.
        handleUrlIntent(intent, (application as IxnoroApp).container)
        handleIncomingCallIntent(intent, (application as IxnoroApp).container)
    }

    /** Publishes the incoming call described by the intent's extras so the call screen is shown. */
    fun handleIncomingCallIntent(intent: Intent?, container: AppContainer) {
        if (intent == null) return
        // Intents without a call id are ignored before the origin check runs.
        val callId = intent.getStringExtra("incoming_call_id") ?: return
        // Only intents coming from the app itself are handled.
        if (!IxnoroUtils.isIxnoroIntent(this, intent)) return
        // Wake the screen and show over the lock screen so the incoming call is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Only applied on API 27 and above; older devices get no wake or lock-screen handling
            // here.
            MediaFrameActivityUtil.showWhenLocked(this)
            MediaFrameActivityUtil.turnScreenOn(this)
        }
        // Missing extras fall back to an empty thread id and a generic caller label. Any kind
        // other than "VIDEO" becomes audio, and accepted defaults to false.
        container.callState.incoming.value = IncomingCallPresentation(
            callId = callId,
            threadId = intent.getStringExtra("incoming_call_thread").orEmpty(),
            callerName = intent.getStringExtra("incoming_call_caller").orEmpty()
                .ifEmpty { "Correspondant" },
            kind = if (intent.getStringExtra("incoming_call_kind") == "VIDEO") CallKind.VIDEO else CallKind.AUDIO,
            accept = intent.getBooleanExtra("incoming_call_accept", false),
        )
    }

    /** Publishes the route parsed from the intent's `url` extra so the shell navigates to it. */
    fun handleUrlIntent(intent: Intent?, container: AppContainer) {
        if (intent == null) return
        val url = intent.getStringExtra("url") ?: return
        // Only intents coming from the app itself are handled.
        if (!IxnoroUtils.isIxnoroIntent(this, intent)) return
        val notifier = container.notifier
        if (url.isBlank()) return
        // An unparseable url returns before assigning, so any earlier pending route is kept.
        notifier.pendingRoute.value = parseRoute(url) ?: return
    }
}
