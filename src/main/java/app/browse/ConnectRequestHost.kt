package app.browse

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.data.model.PublicProfileDto
import app.data.model.SendRequestResultDto
import app.location.LocationHelper
import app.media.showReferralSheet

/**
 * The connection request of one profile as the deck's card and a fiche offer it (written: the
 * deck's body is not in the tree, only these pieces): [ConnectAction] is eligible when [blocker]
 * is null, else the contact request sheet shows the blocker; an eligible request reads the
 * device's location ([SendConnectRequest]) and sends it through [send], and the sheet shows what
 * came of it, with the acceptance-token offer ([completeRequest]). Without the location
 * permission the request asks for it first and goes on whatever the answer (a missing fix says so
 * in the sheet). The sheet's [nextLabel] button runs [onNext] on the sheet's profile.
 */
@Composable
internal fun rememberConnectRequest(
    profile: PublicProfileDto?,
    blocker: RequestBlocker?,
    tokensRequired: Boolean,
    send: suspend (profileId: String, latitude: Double, longitude: Double, accuracy: Double?) -> Result<*>,
    completeRequest: suspend (String) -> Result<Unit>,
    nextLabel: String,
    onNext: (PublicProfileDto) -> Unit,
    onOpenDiscussion: (String) -> Unit,
    onOpenMyFiche: () -> Unit,
    onBuyTokens: () -> Unit,
    notice: MutableState<String?>,
): Pair<ConnectAction, () -> Unit> {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val currentBlocker = rememberUpdatedState(blocker)
    // The sheet: the profile it is about, what came of the request (null when only a blocker
    // shows) and the blocker.
    val sheetProfile = remember { mutableStateOf<PublicProfileDto?>(null) }
    val sheetOutcome = remember { mutableStateOf<ContactRequestState?>(null) }
    val sheetBlocker = remember { mutableStateOf<RequestBlocker?>(null) }

    fun openSheet(shown: PublicProfileDto, outcome: ContactRequestState?, reason: RequestBlocker?) {
        sheetOutcome.value = outcome
        sheetBlocker.value = reason
        sheetProfile.value = shown
    }

    // One connect action per profile.
    val connect = remember(profile?.id) {
        val holder = arrayOfNulls<ConnectAction>(1)
        val onResult = mutableStateOf<Any?>({ outcome: Any -> if (profile != null) openSheet(profile, outcome as ContactRequestState, null) })
        @Suppress("UNCHECKED_CAST")
        val sendWithFix: suspend (Any?, Double, Double, Any?) -> Result<SendRequestResultDto> = { _, latitude, longitude, accuracy ->
            send(profile?.id ?: "", latitude, longitude, accuracy as Double?) as Result<SendRequestResultDto>
        }
        ConnectAction(
            scope,
            { currentBlocker.value == null },
            {
                holder[0]?.setLoading(false)
                if (profile != null) openSheet(profile, null, currentBlocker.value)
            },
            SendConnectRequest(holder, context, onResult, mutableStateOf<Any?>(sendWithFix)),
        ).also { holder[0] = it }
    }
    val currentConnect = rememberUpdatedState(connect)
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        currentConnect.value.request()
    }
    val onConnect = {
        if (blocker != null || LocationHelper.hasPermission(context)) {
            connect.request()
        } else {
            notice.value = "Autorisez la localisation pour envoyer une demande de mise en relation."
            permission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    val shown = sheetProfile.value
    if (shown != null) {
        showReferralSheet(
            shown.publicAlias.ifBlank { "ce membre" }, shown.gender, sheetBlocker.value, sheetOutcome.value,
            { sheetProfile.value = null }, { onNext(shown) }, onOpenMyFiche, completeRequest, onBuyTokens, tokensRequired,
            nextLabel, onOpenDiscussion,
        )
    }
    return connect to onConnect
}
