package app.call

import app.auth.ConvexErrors

/**
 * Places the call the consent screen agreed to, with the device's location: the caller starts
 * it for the match, the callee accepts the ringing call. Either way the media connection follows.
 */
suspend fun startCall(state: ConsentState, viewModel: CallController, lat: Double, lon: Double, acc: Double?) {
    val callId = if (state.role == CallRole.CALLER) {
        viewModel.repository.startCall(state.matchId.orEmpty(), state.kind, lat, lon, acc).map { it.callId }
    } else {
        val ringing = state.callId.orEmpty()
        viewModel.repository.acceptCall(ringing, lat, lon, acc).map { ringing }
    }
    callId.fold(
        onSuccess = { viewModel.onCallMinted(it, state) },
        onFailure = { viewModel.setError(ConvexErrors.getErrorMessageOr("Impossible de lancer l'appel. Réessayez.", it)) },
    )
}
