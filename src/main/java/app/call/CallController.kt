/*
 * Holds the call state machine for the app. openCall moves from idle to a callee consent state,
 * and onCallMinted moves to an active call. onCallMinted then watches the thread's calls for this
 * call ending, mints a media token and starts the foreground call service with it. stopCall
 * cancels that watcher, stops the service and returns to idle; hangUp also tells the backend to
 * end or cancel the call. callState is the one shared piece of state, exposed read-only through
 * callStateFlow.
 */
package app.call

import android.content.Intent
import app.auth.ConvexErrors
import app.convex.CallApi
import app.data.model.CallKind
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.calls.CallForegroundService

class CallController(

    private val app: IxnoroApp,

    val scope: CoroutineScope,

    val repository: CallApi,

    private val authState: StateFlow<AuthState<*>>

) {

    /**
     * Starts idle, so openCall accepts the first incoming call.
     */
    val callState = MutableStateFlow<CallState>(IdleCallState)

    val callStateFlow = callState.asStateFlow()

    private val _errorState = MutableStateFlow<String?>(null)

    val errorStateFlow = _errorState.asStateFlow()

    /**
     * Coroutine watching the thread for the active call ending; onCallMinted replaces it and
     * stopCall cancels and clears it.
     */
    private var job: Job? = null

    var startJob: Job? = null

    internal fun setError(errorMessage: String) {

        // Only a consent state takes the error and drops loading; in any other state the error is
        // discarded.
        callState.update { state ->

            when (state) {

                is ConsentState -> state.copy(error = errorMessage, loading = false)

                else -> state

            }

        }

    }

    internal suspend fun onCallMinted(callId: String, consent: ConsentState) {

        // The state is set before minting so the checks after the suspending mint can tell whether
        // this call was stopped or replaced meanwhile.
        callState.value = ActiveCallState(

            callId = callId,

            threadId = consent.threadId,

            role = consent.role,

            kind = consent.kind,

            counterpartName = consent.counterpartName,

            mintError = null

        )

        // Cancelling any earlier watcher keeps a single collector on thread calls at a time.
        job?.cancel()

        job = scope.launch {

            // Emissions that are null or for another callId are ignored; only this call reaching
            // status "ended" stops it locally.
            repository.observeThreadCalls(consent.threadId)

                .flowOn(Dispatchers.IO)

                .collect { call ->

                    if (call?.callId == callId && call.status == "ended") {

                        stopCall()

                    }

                }

        }

        // If the state is no longer this active call, for example hangUp reset it to idle during
        // minting, the service is not started.
        repository.mintCallToken(callId).fold(

            onSuccess = { token ->

                if ((callState.value as? ActiveCallState)?.callId != callId) return@fold

                val intent = Intent(app, CallForegroundService::class.java)

                intent.action = "org.ixnoro.app.calls.START"

                intent.putExtra("token", token.token)

                intent.putExtra("url", token.url)

                intent.putExtra("kind", consent.kind.value)

                intent.putExtra("name", consent.counterpartName)

                app.startForegroundService(intent)

            },

            onFailure = { error ->

                callState.update { state ->

                    if (state is ActiveCallState && state.callId == callId) {

                        // The failure is recorded only while the same call is still active, with a
                        // default message as fallback.
                        state.copy(mintError = ConvexErrors.getErrorMessageOr("Connexion média indisponible.", error))

                    } else {

                        state

                    }

                }

            }

        )

    }

    fun openCall(

        callId: String,

        threadId: String,

        kind: CallKind,

        callerName: String

    ) {

        // A call arriving while a consent or active state exists is dropped.
        if (callState.value !is IdleCallState) return

        callState.value = ConsentState(

            role = CallRole.CALLEE,

            kind = kind,

            counterpartName = callerName,

            threadId = threadId,

            callId = callId

        )

    }

    fun stopCall() {

        job?.cancel()

        job = null

        // Stops the media service even if it was never started, then marks the controller idle.
        app.stopService(Intent(app, CallForegroundService::class.java))

        callState.value = IdleCallState

    }

    fun hangUp() {

        // Read before stopCall, which resets the state to idle.
        val active = callState.value as? ActiveCallState

        stopCall()

        // With no active call, for example from a consent state, nothing is reported to the
        // backend.
        if (active == null) return

        // The call counts as answered once the remote side joined, or always for the callee.
        val answered = CallForegroundService.callStateStore.value.remoteConnected || active.role == CallRole.CALLEE

        // The backend call runs in scope after the local state is already idle, so the UI does not
        // wait on it.
        scope.launch {

            if (answered) {

                repository.endCall(active.callId)

            } else {

                repository.cancelCall(active.callId)

            }

        }

    }

}
