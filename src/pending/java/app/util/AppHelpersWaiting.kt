package app.util

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Parcel
import android.os.Trace
import android.text.Annotation
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.BitSet
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.json.JSONObject

/**
 * Shows the call UI for manager inside a full-size box: an incoming banner while incoming is set
 * and the call state is V7.F_2, a prompt dialog while it is V7.E_2, and the V7.N_2.b panel with
 * three actions while it is V7.D_2. It keeps a coroutine scope, a nullable result text and a busy
 * flag, each created once, plus a launcher from e6.b_2.r0 for contract k.a_2(3) whose callback
 * captures them. Every callback is kept and rebuilt only when a value it captures compares
 * changed.
 */
public fun CallScreen(manager: V7.B_2, composer: U.o_2, changed: Int) {
    composer.Z(475806900)
    // Only manager has a pair; managerBits == 4, used by every callback below, is true when bit 2
    // came from changed or from composer.i(manager).
    val dirty = changed or (if (composer.i(manager)) 4 else 2)
    if ((dirty and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val callState = N3.f_2.p(manager.f, composer)
        val incomingCall = N3.f_2.p(manager.h, composer)
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        var rememberedScope = composer.L()
        val empty = U.k_2.a
        if (rememberedScope === empty) {
            rememberedScope = U.b_2.o(composer)
            composer.i0(rememberedScope)
        }
        val coroutineScope = rememberedScope as m7.w_2
        composer.X(1849434622)
        var rememberedResult = composer.L()
        if (rememberedResult === empty) {
            rememberedResult = U.b_2.v(null)
            composer.i0(rememberedResult)
        }
        val resultState = rememberedResult as U.X_2
        var rememberedBusy = C4.a_2.g(1849434622, composer, false)
        if (rememberedBusy === empty) {
            rememberedBusy = U.b_2.v(java.lang.Boolean.FALSE)
            composer.i0(rememberedBusy)
        }
        val busyState = rememberedBusy as U.X_2
        composer.p(false)
        val state = callState.getValue() as V7.G_2
        // activeCall is non-null only in the V7.E_2 state, and isVideo is false whenever there is
        // no active call.
        val activeCall: V7.E_2? = if (state is V7.E_2) state else null
        val isVideo = (if (activeCall != null) activeCall.b else null) == app.data.model.A_2.VIDEO
        val contract = k.a_2(3)
        composer.X(-1224400529)
        val callbackChanged = composer.i(context) or composer.h(isVideo) or composer.i(coroutineScope)
        val managerBits = dirty and 0xe
        val callbackInvalid = callbackChanged or (managerBits == 4 || composer.i(manager))
        var rememberedCallback = composer.L()
        if (callbackInvalid || rememberedCallback === empty) {
            rememberedCallback = V7.d_2(context, isVideo, resultState, coroutineScope, busyState, manager)
            composer.i0(rememberedCallback)
        }
        val onResult = rememberedCallback as b7.c_2
        composer.p(false)
        val launcher = e6.b_2.r0(contract, onResult, composer, 0)
        val modifierCompanion = g0.o_2.b
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        val boxPolicy = C.r_2.d(g0.c_2.o, false)
        val boxHash = composer.P
        val boxLocals = composer.m()
        val boxModifier = g0.a_2.c(composer, fillMaxSize)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, E0.j_2.f, boxPolicy)
        U.b_2.A(composer, E0.j_2.e, boxLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != boxHash) {
            i6.h_2.n(boxHash, composer, boxHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, E0.j_2.d, boxModifier)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val incoming = incomingCall.getValue() as h8.j4_2?
        IncomingCallEffect(0, composer, incoming != null && callState.getValue() is V7.F_2)
        composer.X(570825822)
        if (incoming != null && callState.getValue() is V7.F_2) {
            val contact: app.data.model.O3_2? = incoming.f
            val displayName: String
            // A missing contact or a blank name shows the fallback "Correspondant".
            if (contact == null || j7.l_2.b1(contact.d)) {
                displayName = "Correspondant"
            } else {
                displayName = contact.d
            }
            composer.X(-1633490746)
            val acceptChanged = (managerBits == 4 || composer.i(manager)) or composer.i(incoming)
            var rememberedAccept = composer.L()
            if (acceptChanged || rememberedAccept === empty) {
                // Accept and decline are both V7.e_2 over manager and incoming, told apart by
                // selector 0 and 1, and each is rebuilt when manager or incoming changes.
                rememberedAccept = V7.e_2(manager, incoming, 0)
                composer.i0(rememberedAccept)
            }
            val onAccept = rememberedAccept as b7.a_2
            composer.p(false)
            composer.X(-1633490746)
            val declineChanged = (managerBits == 4 || composer.i(manager)) or composer.i(incoming)
            var rememberedDecline = composer.L()
            if (declineChanged || rememberedDecline === empty) {
                rememberedDecline = V7.e_2(manager, incoming, 1)
                composer.i0(rememberedDecline)
            }
            val onDecline = rememberedDecline as b7.a_2
            composer.p(false)
            val bannerModifier = boxScope.a(modifierCompanion, g0.c_2.p)
            IncomingCallBanner(displayName, incoming.d, onAccept, onDecline, bannerModifier, composer, 0)
        }
        composer.p(false)
        composer.X(570849784)
        if (activeCall != null) {
            // The dialog shows busy when the call's own h is set or the local busy flag is true;
            // its label falls back to the kept result text when the call has none.
            val busy = activeCall.h || (busyState.getValue() as Boolean)
            val callLabel = activeCall.g
            val shownLabel = if (callLabel == null) busyLabel(resultState) else callLabel
            composer.X(-1224400529)
            // The start action V7.f_2 captures the launcher, isVideo, context, scope, both states
            // and manager, and is rebuilt when any of those compares changed.
            val startChanged = composer.h(isVideo) or composer.i(context) or composer.i(coroutineScope) or
                    (managerBits == 4 || composer.i(manager)) or composer.i(launcher)
            var rememberedStart = composer.L()
            if (startChanged || rememberedStart === empty) {
                val startAction = V7.f_2(launcher, isVideo, context, coroutineScope, resultState, busyState, manager)
                composer.i0(startAction)
                rememberedStart = startAction
            }
            val onStart = rememberedStart as b7.a_2
            composer.p(false)
            composer.X(-1633490746)
            val dismissChanged = managerBits == 4 || composer.i(manager)
            var rememberedDismiss = composer.L()
            if (dismissChanged || rememberedDismiss === empty) {
                rememberedDismiss = B7.p_2(18, manager, resultState)
                composer.i0(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as b7.a_2
            composer.p(false)
            CallPromptDialog(activeCall.a, activeCall.b, activeCall.c, busy, shownLabel, onStart, onDismiss, composer, 0)
        }
        composer.p(false)
        // The state is read again here instead of reusing state, and the ended panel shows only
        // when that value is V7.D_2.
        val endState = callState.getValue() as V7.G_2
        val endedCall: V7.D_2? = if (endState is V7.D_2) endState else null
        composer.X(570868351)
        if (endedCall != null) {
            composer.X(5004770)
            val primaryChanged = managerBits == 4 || composer.i(manager)
            var rememberedPrimary = composer.L()
            if (primaryChanged || rememberedPrimary === empty) {
                // The three actions are V7.g_2 over manager with selectors 0, 1 and 2, each kept
                // separately and rebuilt when manager changes.
                rememberedPrimary = V7.g_2(manager, 0)
                composer.i0(rememberedPrimary)
            }
            val primaryAction = rememberedPrimary as b7.a_2
            composer.p(false)
            composer.X(5004770)
            val secondaryChanged = managerBits == 4 || composer.i(manager)
            var rememberedSecondary = composer.L()
            if (secondaryChanged || rememberedSecondary === empty) {
                rememberedSecondary = V7.g_2(manager, 1)
                composer.i0(rememberedSecondary)
            }
            val secondaryAction = rememberedSecondary as b7.a_2
            composer.p(false)
            composer.X(5004770)
            val tertiaryChanged = managerBits == 4 || composer.i(manager)
            var rememberedTertiary = composer.L()
            if (tertiaryChanged || rememberedTertiary === empty) {
                rememberedTertiary = V7.g_2(manager, 2)
                composer.i0(rememberedTertiary)
            }
            val tertiaryAction = rememberedTertiary as b7.a_2
            composer.p(false)
            V7.N_2.b(endedCall, primaryAction, secondaryAction, tertiaryAction, composer, 0)
        }
        composer.p(false)
        // p(true) pairs with the b0() that began the box, just as each p(false) above pairs with
        // an X call.
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = A8.e_2(changed, 11, manager)
    }
}

/**
 * Reads resultState as a nullable String; null passes straight through as the dialog label.
 */
private fun busyLabel(resultState: U.X_2): String? = resultState.getValue() as String?

/**
 * Each of the seven parameters owns a bit pair in dirty: 4 or 2, 32 or 16, 256 or 128, 2048 or
 * 1024, 16384 or 8192, 131072 or 65536, and 1048576 or 524288, the larger when the composer
 * reports a change. Masking with 0x92493 keeps bit 0 and the lower bit of each pair, and 599186 is
 * exactly the sum of all seven lower bits, so composer.R() alone runs only when nothing changed,
 * bit 0 is clear and composer.B() is true.
 */
public fun CallPromptDialog(
    direction: V7.J_2,
    kind: app.data.model.A_2,
    peerName: String,
    busy: Boolean,
    label: String?,
    onStart: b7.a_2,
    onDismiss: b7.a_2,
    composer: U.o_2,
    changed: Int
) {
    composer.Z(-210925038)
    val dirty = changed or (if (composer.e(direction.ordinal)) 4 else 2) or (if (composer.e(kind.ordinal)) 32 else 16) or
            (if (composer.g(peerName)) 256 else 128) or (if (composer.h(busy)) 2048 else 1024) or
            (if (composer.g(label)) 16384 else 8192) or (if (composer.i(onStart)) 131072 else 65536) or
            (if (composer.i(onDismiss)) 1048576 else 524288)
    if ((0x92493 and dirty) == 599186 && composer.B()) {
        composer.R()
    } else {
        // Texts are French: the kind reads vidéo or audio, the title pieces use " à " when this
        // side is CALLER and " entrant de " otherwise, and the confirm label reads Démarrer for
        // the caller and Accepter for the callee.
        val kindLabel = if (kind == app.data.model.A_2.VIDEO) "vid\u00e9o" else "audio"
        val caller = V7.J_2.CALLER
        val title = if (direction == caller) android.gov.nist.javax.sdp.fields.a_2.o("Appel ", kindLabel, " \u00e0 ", peerName)
        else android.gov.nist.javax.sdp.fields.a_2.o("Appel ", kindLabel, " entrant de ", peerName)
        val confirmLabel = if (direction == caller) "D\u00e9marrer" else "Accepter"
        composer.X(-1633490746)
        // The dismiss request is rebuilt when onDismiss's pair reads 1048576 or busy's reads 2048,
        // the two values D8.I0_2 captures.
        val invalid = ((dirty and 0x380000) == 1048576) or ((dirty and 0x1c00) == 2048)
        var rememberedDismiss = composer.L()
        if (invalid || rememberedDismiss === U.k_2.a) {
            rememberedDismiss = D8.I0_2(busy, onDismiss, 1)
            composer.i0(rememberedDismiss)
        }
        val onDismissRequest = rememberedDismiss as b7.a_2
        composer.p(false)
        E3.B_2.k(
            onDismissRequest, null,
            c0.j_2.d(-1012557598, V7.j_2(kind, label, title, busy, onDismiss, confirmLabel, onStart), composer),
            composer, 384
        )
    }
    val scope = composer.t()
    if (scope != null) {
        // The stored object receives the raw changed, not dirty, together with every original
        // argument.
        scope.d = V7.a_2(direction, kind, peerName, busy, label, onStart, onDismiss, changed)
    }
}

/**
 * Bit 8 of changed picks how item is compared, composer.g when clear and composer.i when set;
 * either way a reported change gives the pair 4 and blocks skipping.
 */
public fun InfoCard(item: h8.w3_2, composer: U.o_2, changed: Int) {
    composer.Z(1732696689)
    if ((((if (if ((changed and 8) == 0) composer.g(item) else composer.i(item)) 4 else 2) or changed) and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        M7.d_2.e(null, null, null, null, null, c0.j_2.d(1885923947, C8.A_2(0, item), composer), composer, 1572864, 63)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.i_2(changed, 1, item)
    }
}

/**
 * Mask 0x13 keeps bit 0 and the lower bits of the state and index pairs, and 18 is 2 + 16, so only
 * composer.R() runs when neither changed and composer.B() is true.
 */
public fun PackStateCard(state: C8.X_2, index: Int, composer: U.o_2, changed: Int) {
    composer.Z(1261871410)
    if ((((if (composer.i(state)) 4 else 2) or changed or (if (composer.e(index)) 32 else 16)) and 0x13) == 18 && composer.B()) {
        composer.R()
    } else {
        M7.d_2.e(null, null, null, null, null, c0.j_2.d(-1036170452, C8.B_2(index, state), composer), composer, 1572864, 63)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.i_2(state, index, changed)
    }
}

/**
 * Lays out a padded, clipped, full-width row: a 44-wide circle holding a 22-wide video or audio
 * icon, a weighted column with the caller name and an incoming-call subtitle, then the Refuser and
 * Accepter buttons.
 */
public fun IncomingCallBanner(
    callerName: String,
    kind: app.data.model.A_2,
    onAccept: b7.a_2,
    onDecline: b7.a_2,
    modifier: g0.r_2,
    composer: U.o_2,
    changed: Int
) {
    composer.Z(1797297229)
    val dirty = changed or (if (composer.g(callerName)) 4 else 2) or (if (composer.e(kind.ordinal)) 32 else 16) or
            (if (composer.i(onAccept)) 256 else 128) or (if (composer.i(onDecline)) 2048 else 1024) or
            (if (composer.g(modifier)) 16384 else 8192)
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.R()
    } else {
        val insetModifier = C.c_2.n(modifier)
        val spacing = 12f
        val clipped = d7.a_2.r(
            androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.l(insetModifier, spacing, 10f), 1.0f),
            (composer.k(R.M1_2.a) as R.L1).d
        )
        composer.X(-1052559168)
        val themeColors = L8.b_2.e
        val colors = composer.k(themeColors) as L8.c_2
        composer.p(false)
        val background = colors.b
        val rectangleShape = n0.l_2.a
        val padded = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.a_2.b(clipped, background, rectangleShape), spacing)
        val centerVertically = g0.c_2.y
        val rowPolicy = C.u0_2.a(C.k_2.g(spacing), centerVertically, composer, 54)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, padded)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
        val setLocals = E0.j_2.e
        U.b_2.A(composer, setLocals, rowLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.b_2.A(composer, setModifier, rowModifier)
        val modifierCompanion = g0.o_2.b
        val iconCircle = d7.a_2.r(androidx.compose.foundation.layout.c_2.m(modifierCompanion, 44f), K.e_2.a)
        val colorScheme = R.J_2.a
        val iconBackground = androidx.compose.foundation.a_2.b(iconCircle, (composer.k(colorScheme) as R.H_2).c, rectangleShape)
        val boxPolicy = C.r_2.d(g0.c_2.s, false)
        val boxHash = composer.P
        val boxLocals = composer.m()
        val boxModifier = g0.a_2.c(composer, iconBackground)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, boxPolicy)
        U.b_2.A(composer, setLocals, boxLocals)
        if (composer.O || composer.L() != boxHash) {
            i6.h_2.n(boxHash, composer, boxHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, boxModifier)
        val video = app.data.model.A_2.VIDEO
        val icon = if (kind == video) D8.b_2.d() else D8.b_2.f.getValue() as t0.e_2
        val iconTint = (composer.k(colorScheme) as R.H_2).a
        R.Z_2.a(icon, null, androidx.compose.foundation.layout.c_2.m(modifierCompanion, 22f), iconTint, composer, 432, 0)
        composer.p(true)
        if (!(1.0f > 0.0)) {
            D.a_2.a("invalid weight; must be greater than zero")
        }
        val element = LayoutWeightElement(1.0f, true)
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, element)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, columnPolicy)
        U.b_2.A(composer, setLocals, columnLocals)
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, columnModifier)
        val typography = R.j2_2.a
        val nameStyle = P0.K_2.a((composer.k(typography) as R.i2_2).h, 0L, 0L, T0.s_2.u, null, null, 0L, 0L, null, 16777211)
        R.d2_2.b(
            callerName, null, (composer.k(colorScheme) as R.H_2).q, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, nameStyle,
            composer, dirty and 0xe, 3120, 55290
        )
        val subtitle = (if (kind == video) "Appel vid\u00e9o" else "Appel audio") + " entrant\u2026"
        val subtitleStyle = (composer.k(typography) as R.i2_2).l
        composer.X(-1052559168)
        val subtitleColors = composer.k(themeColors) as L8.c_2
        composer.p(false)
        R.d2_2.b(
            subtitle, null, subtitleColors.c, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composer,
            0, 0, 65530
        )
        composer.p(true)
        val ghost = J8.u_2.GHOST
        val small = J8.t_2.SM
        // Button flags move each callback's pair into AppButton's onClick slot: onDecline's 2048
        // shifted right by 6 and onAccept's 256 shifted right by 3 both give 32. Refuser passes
        // GHOST, SM and defaults 76; Accepter passes no variant with defaults 92, so it becomes
        // PRIMARY, and both end up enabled.
        AppButton("Refuser", onDecline, null, false, ghost, small, false, composer, ((dirty shr 6) and 0x70) or 0x36006, 76)
        AppButton("Accepter", onAccept, null, false, null, small, false, composer, ((dirty shr 3) and 0x70) or 0x30006, 92)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.g_2(callerName, kind, onAccept, onDecline, modifier, changed)
    }
}

/**
 * The effect V7.b_2 is rebuilt when active's pair is 4 or the context changes, and is passed
 * together with active to U.b_2.c.
 */
public fun IncomingCallEffect(changed: Int, composer: U.o_2, active: Boolean) {
    composer.Z(-1146270943)
    val dirty = (if (composer.h(active)) 4 else 2) or changed
    if ((dirty and 3) == 2 && composer.B()) {
        composer.R()
    } else {
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        composer.X(-1633490746)
        val invalid = ((dirty and 0xe) == 4) or composer.i(context)
        var rememberedEffect = composer.L()
        if (invalid || rememberedEffect === U.k_2.a) {
            rememberedEffect = V7.b_2(0, context, active)
            composer.i0(rememberedEffect)
        }
        val effect = rememberedEffect as b7.c_2
        composer.p(false)
        U.b_2.c(active, effect, composer)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = V7.c_2(changed, active)
    }
}

/**
 * With no parameters of its own, only changed == 0 allows skipping; the effect B7.b_2(14, view) is
 * rebuilt when the current View changes and is passed with view to U.b_2.c.
 */
public fun ViewDisposableEffect(changed: Int, composer: U.o_2) {
    composer.Z(1758215548)
    if (changed == 0 && composer.B()) {
        composer.R()
    } else {
        val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
        composer.X(5004770)
        val invalid = composer.i(view)
        var rememberedEffect = composer.L()
        if (invalid || rememberedEffect === U.k_2.a) {
            rememberedEffect = B7.b_2(14, view)
            composer.i0(rememberedEffect)
        }
        val effect = rememberedEffect as b7.c_2
        composer.p(false)
        U.b_2.c(view, effect, composer)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = D8.J_2(changed, 7)
    }
}

/**
 * Shows a scrolling row of category chips above a four-column grid, 248 high, of the items in the
 * selected category. The item list from D8.R0_2.a.a(context) and the selected category, starting
 * from the one N6.l_2.w0 picks from D8.R0_2.b, are each kept once without keys, so a new context
 * does not reload items.
 */
public fun CategoryGridPicker(onSelect: b7.c_2, modifier: g0.o_2?, composer: U.o_2, changed: Int) {
    composer.Z(-1665909801)
    // The modifier pair is forced to 0x30, so only onSelect can block skipping.
    val dirty = changed or (if (composer.i(onSelect)) 4 else 2) or 0x30
    var actualModifier = modifier
    if ((dirty and 0x13) == 18 && composer.B()) {
        composer.R()
    } else {
        actualModifier = g0.o_2.b
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        composer.X(1849434622)
        var rememberedItems = composer.L()
        val empty = U.k_2.a
        if (rememberedItems === empty) {
            rememberedItems = D8.R0_2.a.a(context)
            composer.i0(rememberedItems)
        }
        val items = rememberedItems as List<*>
        var rememberedCategory = C4.a_2.g(1849434622, composer, false)
        if (rememberedCategory === empty) {
            rememberedCategory = U.b_2.v((N6.l_2.w0(D8.R0_2.b) as D8.S0_2).a)
            composer.i0(rememberedCategory)
        }
        val selectedCategory = rememberedCategory as U.X_2
        composer.p(false)
        val currentCategory = selectedCategory.getValue() as String
        composer.X(-1633490746)
        val itemsChanged = composer.g(items)
        val filterInvalid = composer.g(currentCategory) or itemsChanged
        var rememberedFiltered = composer.L()
        // Filtering keeps items whose d equals the selected category and is redone when the
        // category or the item list compares changed.
        if (filterInvalid || rememberedFiltered === empty) {
            val matching = ArrayList<Any?>()
            rememberedFiltered = matching
            for (item in items) {
                if ((item as D8.Q0_2).d == selectedCategory.getValue() as String) {
                    matching.add(item)
                }
            }
            composer.i0(rememberedFiltered)
        }
        val visibleItems = rememberedFiltered as List<*>
        composer.p(false)
        val fillWidth = androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f)
        val surfaceColor = (composer.k(R.J_2.a) as R.H_2).p
        val rectangleShape = n0.l_2.a
        val background = androidx.compose.foundation.a_2.b(fillWidth, surfaceColor, rectangleShape)
        val columnPolicy = C.z_2.a(C.k_2.c, g0.c_2.A, composer, 0)
        val columnHash = composer.P
        val columnLocals = composer.m()
        val columnModifier = g0.a_2.c(composer, background)
        val nodeFactory = E0.j_2.b
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.b_2.A(composer, setMeasurePolicy, columnPolicy)
        val setLocals = E0.j_2.e
        U.b_2.A(composer, setLocals, columnLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composer.O || composer.L() != columnHash) {
            i6.h_2.n(columnHash, composer, columnHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.b_2.A(composer, setModifier, columnModifier)
        val dividerThickness = 1f
        composer.X(-1052559168)
        val colors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, dividerThickness, n0.p_2.b(colors.d, 0.6f), composer, 48)
        val scrollRow = l8.v_2.z(androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f), l8.v_2.w(composer), false)
        val gap = 4f
        val rowPadded = androidx.compose.foundation.layout.a_2.l(scrollRow, 6f, gap)
        val rowPolicy = C.u0_2.a(C.k_2.g(2f), g0.c_2.x, composer, 6)
        val rowHash = composer.P
        val rowLocals = composer.m()
        val rowModifier = g0.a_2.c(composer, rowPadded)
        composer.b0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        U.b_2.A(composer, setMeasurePolicy, rowPolicy)
        U.b_2.A(composer, setLocals, rowLocals)
        if (composer.O || composer.L() != rowHash) {
            i6.h_2.n(rowHash, composer, rowHash, setCompositeKeyHash)
        }
        U.b_2.A(composer, setModifier, rowModifier)
        composer.X(-543093781)
        for (category in D8.R0_2.b as List<D8.S0_2>) {
            val isSelected = selectedCategory.getValue() as String == category.a
            val chip = d7.a_2.r(androidx.compose.foundation.layout.c_2.m(actualModifier, 34f), (composer.k(R.M1_2.a) as R.L1).b)
            composer.X(-543084425)
            val chipColor: Long
            // The selected chip gets the scheme's c color and the others n0.p_2.f; each chip's
            // click action B7.p_2(9, category, selectedCategory) is rebuilt only when its category
            // changes.
            if (isSelected) {
                chipColor = (composer.k(R.J_2.a) as R.H_2).c
            } else {
                chipColor = n0.p_2.f
            }
            composer.p(false)
            val chipBackground = androidx.compose.foundation.a_2.b(chip, chipColor, rectangleShape)
            composer.X(-1633490746)
            val categoryChanged = composer.g(category)
            var rememberedClick = composer.L()
            if (categoryChanged || rememberedClick === empty) {
                rememberedClick = B7.p_2(9, category, selectedCategory)
                composer.i0(rememberedClick)
            }
            val onClick = rememberedClick as b7.a_2
            composer.p(false)
            val clickableChip = androidx.compose.foundation.a_2.f(chipBackground, false, null, onClick, 7)
            val chipPolicy = C.r_2.d(g0.c_2.s, false)
            val chipHash = composer.P
            val chipLocals = composer.m()
            val chipModifier = g0.a_2.c(composer, clickableChip)
            val chipNodeFactory = E0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.l(chipNodeFactory)
            } else {
                composer.l0()
            }
            U.b_2.A(composer, E0.j_2.f, chipPolicy)
            U.b_2.A(composer, E0.j_2.e, chipLocals)
            val setChipHash = E0.j_2.g
            if (composer.O || composer.L() != chipHash) {
                i6.h_2.n(chipHash, composer, chipHash, setChipHash)
            }
            U.b_2.A(composer, E0.j_2.d, chipModifier)
            val fontSize = c2.c_2.G(18)
            R.d2_2.b(category.c, null, 0L, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131062)
            composer.p(true)
        }
        composer.p(false)
        composer.p(true)
        composer.X(-1052559168)
        val bottomColors = composer.k(L8.b_2.e) as L8.c_2
        composer.p(false)
        R.B1_2.c(null, dividerThickness, n0.p_2.b(bottomColors.d, 0.6f), composer, 48)
        val columns = F.a_2(4)
        val gridModifier = androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.e(actualModifier, 1.0f), 248f)
        val padding = 8f
        val contentPadding = C.q0_2(padding, padding, padding, padding)
        val rowSpacing = C.k_2.g(gap)
        val columnSpacing = C.k_2.g(gap)
        composer.X(-1746271574)
        // The grid content D8.Z0_2 captures items, the filtered list and onSelect and is rebuilt
        // when any of them changes; onSelect counts as changed when its pair is 4.
        val gridInvalid = composer.i(items) or composer.i(visibleItems) or ((dirty and 0xe) == 4)
        var rememberedContent = composer.L()
        if (gridInvalid || rememberedContent === empty) {
            rememberedContent = D8.Z0_2(items, visibleItems, onSelect, 0)
            composer.i0(rememberedContent)
        }
        val gridContent = rememberedContent as b7.c_2
        composer.p(false)
        e6.b_2.l(columns, gridModifier, null, contentPadding, columnSpacing, rowSpacing, null, false, null, gridContent, composer, 1772592, 916)
        composer.p(true)
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = D8.I_2(onSelect, actualModifier, changed, 1)
    }
}

/**
 * Returns the a, b and c fields of the X7.a_2 that X7.d_2.a.b gives, wrapped in M6.p_2, or null
 * when it gives none.
 */
public suspend fun fetchCoordinates(context: Context): Serializable? {
    val location = X7.d_2.a.b(context) as X7.a_2?
    if (location != null) {
        return M6.p_2(location.a, location.b, location.c)
    }
    return null
}

/**
 * Only composer.R() runs when item, label, isSelected, isEnabled and onClick all compare
 * unchanged: 0x2493 keeps bit 0 and the five lower bits, whose sum 2 + 16 + 128 + 1024 + 8192 is
 * 9362.
 */
public fun SelectableCard(
    item: h8.t3_2,
    label: String,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: b7.a_2,
    composer: U.o_2,
    changed: Int
) {
    composer.Z(-744769393)
    if (((changed or (if (composer.i(item)) 4 else 2) or (if (composer.g(label)) 32 else 16) or
                (if (composer.h(isSelected)) 256 else 128) or (if (composer.h(isEnabled)) 2048 else 1024) or
                (if (composer.i(onClick)) 16384 else 8192)) and 0x2493) == 9362 && composer.B()
    ) {
        composer.R()
    } else {
        M7.d_2.e(
            null, null, null, null, null,
            c0.j_2.d(-156469931, C8.C_2(item, label, onClick, isEnabled, isSelected), composer), composer,
            1572864, 63
        )
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = C8.z_2(item, label, isSelected, isEnabled, onClick, changed)
    }
}
