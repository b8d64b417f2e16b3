package app.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.model.RingingCallDto
import app.util.stopIncomingCallFor

/** Stops the incoming-call handling for the call held in [ringingCall], if there is one. */
internal fun stopRinging(ringingCall: MutableState<RingingCallDto?>, context: Context) {
    // Read once, so the null check and the call ID use the same value.
    val call = ringingCall.value
    if (call != null) {
        stopIncomingCallFor(context, call.callId)
    }
}
