/*
 * Draws one of two Compose screens chosen by kind and casts the nine captured constructor values
 * to the types that kind needs, so a value of the wrong type fails with ClassCastException only
 * once its branch runs. Kind 0 builds a full-size box over a dark background: a tap handler, a
 * transform handler and an image layer all share the same scale and offset state objects, and a
 * close button calls host. Kind 1 builds a full-size box that shows either a permission prompt or
 * a status view, then two more pieces on every pass, then an update section picked by an enum
 * ordinal. In both kinds, each remembered callback is rebuilt only when L() returns the marker
 * U.k_2.a or a change check on its input returns true. Any other kind returns Unit and never
 * touches the composer.
 */
package app.ui

import C.u0_2
import C.w0_2

import D8.j2_2

import K8.c1_2

import R.B1_2

import U.W0_2
import U.j0_2

import android.content.Context

import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import kotlin.reflect.KFunction

/**
 * Kinds 0 and 1 of [OfferComposable] (src/main/java/app/ui/OfferComposable.kt), which stay outside
 * the build: kind 0 is the zoomable photo viewer, which compiles as `ImageViewerDialog` in
 * AppHelpersKt.kt (a twin); kind 1 is the shell's content box, whose update prompt the shell
 * draws with the first commit's dialog and banner (`UpdatePrompt`, `AppUtils`), whose notification
 * permission prompt (`Z4.a_2.e`) is `AppUtils.NotificationPermissionPrompt`, and whose other
 * permission and status pieces (`Z4.a_2.f`, `e6.b_2`, `c8.*`, `K8.c1_2`, `G8.n_2`) exist nowhere.
 */
class OfferComposableRest(
    val host: Any?,
    val primaryState: U.X_2,
    val firstValue: Any?,
    val secondValue: Any?,
    val secondaryState: U.X_2,
    val thirdValue: Any?,
    val fourthValue: Any?,
    val fifthValue: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Casts to generic function types are not checked at runtime, so a captured lambda of the
     * wrong shape fails only when it is called, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as U.o_2
                // Only the low two bits of the changed flags are kept. For example 6 and 3 gives
                // 2, and if B() also returns true, only R() runs and the whole box below is
                // skipped.
                val changed = (changedArg as Number).toInt() and 3
                if (changed == 2 && composer.B()) {
                    composer.R()
                } else {
                    F3.u_2.r(0, composer)
                    val modifier = g0.o_2.b
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val black = n0.p_2.b
                    // The scrim and the close button background further down both come from the
                    // same black value, with 0.95f here and 0.45f there.
                    val scrim = n0.p_2.b(black, 0.95f)
                    val rectangle = n0.l_2.a
                    val background = androidx.compose.foundation.a_2.b(fillMaxSize, scrim, rectangle)
                    composer.X(5004770)
                    // Each remember step reads the slot with L() and builds a new callback for i0
                    // only when the slot holds the marker. Every X(...) call in this method is
                    // matched by exactly one p(false) on each path, and that pairing has to hold
                    // after any edit.
                    var sizeCallback = composer.L()
                    val empty = U.k_2.a
                    val sizeState = primaryState
                    if (sizeCallback === empty) {
                        // The callback given to layout.a_2.e wraps primaryState, the same object
                        // the transform handler receives below, so both work on one state.
                        sizeCallback = A8.x_2(sizeState, 11)
                        composer.i0(sizeCallback)
                    }
                    val onSize = sizeCallback as (Any?) -> Any?
                    composer.p(false)
                    val sized = androidx.compose.ui.layout.a_2.e(background, onSize)
                    composer.X(-1224400529)
                    val onDismiss = host as () -> Any?
                    val dismissChanged = composer.g(onDismiss)
                    var tapHandler = composer.L()
                    val offsetY = secondaryState as U.c0_2
                    val offsetX = secondValue as U.c0_2
                    val scale = firstValue as U.c0_2
                    // Unlike the transform handler, the tap handler is also rebuilt when
                    // g(onDismiss) returns true, so a new host lambda reaches it on the next pass.
                    if (dismissChanged || tapHandler === empty) {
                        tapHandler = PhotoGestureHandler(0, offsetX, scale, offsetY, onDismiss)
                        composer.i0(tapHandler)
                    }
                    val tapInput = tapHandler as PointerInputEventHandler
                    composer.p(false)
                    val withTaps = y0.A_2.b(sized, Unit, tapInput)
                    composer.X(-1224400529)
                    var transformHandler = composer.L()
                    // There is no change check here, so this handler keeps the scale, offset and
                    // primaryState objects from its first build even if the fields later hold
                    // other objects.
                    if (transformHandler === empty) {
                        transformHandler = PhotoGestureHandler(scale, offsetX, sizeState, offsetY)
                        composer.i0(transformHandler)
                    }
                    val transformInput = transformHandler as PointerInputEventHandler
                    composer.p(false)
                    // The tap input is chained before the transform input, both keyed on Unit, so
                    // the chain order is background, size callback, taps, transforms.
                    val withTransforms = y0.A_2.b(withTaps, Unit, transformInput)
                    val boxPolicy = C.r_2.d(g0.c_2.o, false)
                    val compositeKey = composer.P
                    val locals: j0_2 = composer.m()
                    val materialized = g0.a_2.c(composer, withTransforms)
                    val constructor = E0.j_2.b
                    // The box node is emitted between this b0() and the closing p(true). When O is
                    // true, the constructor E0.j_2.b goes to l(); otherwise l0() is called. Then
                    // the policy, the locals and the materialized modifier each go to U.b_2.A with
                    // their E0.j_2 key.
                    composer.b0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, E0.j_2.f, boxPolicy)
                    U.b_2.A(composer, E0.j_2.e, locals)
                    val setKeyHash = E0.j_2.g
                    // The key hash setter runs only when O is true or L() differs from the
                    // composite key P.
                    if (composer.O || composer.L() != compositeKey) {
                        i6.h_2.n(compositeKey, composer, compositeKey, setKeyHash)
                    }
                    U.b_2.A(composer, E0.j_2.d, materialized)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    val fit = C0.i_2.b
                    composer.X(-1746271574)
                    var layerBlock = composer.L()
                    if (layerBlock === empty) {
                        layerBlock = PulseLayerLambda(scale, offsetX, offsetY, 0)
                        composer.i0(layerBlock)
                    }
                    val layer = layerBlock as (Any?) -> Any?
                    composer.p(false)
                    // The layer goes on the plain fillMaxSize element, not on the chain that
                    // carries the gesture inputs, so the image modifier and the outer box modifier
                    // stay separate.
                    val imageModifier = androidx.compose.ui.graphics.a_2.a(fillMaxSize, layer)
                    d7.a_2.f(
                        thirdValue as String, fourthValue as String, imageModifier, fit, 32, true, "Photo indisponible.",
                        fifthValue as Y7.c_2, composer, 1797504, 0,
                    )
                    val closeModifier = androidx.compose.foundation.a_2.b(
                        d7.a_2.r(
                            androidx.compose.foundation.layout.a_2.k(C.c_2.n(boxScope.a(modifier, g0.c_2.q)), 4),
                            K.e_2.a,
                        ),
                        n0.p_2.b(black, 0.45f),
                        rectangle,
                    )
                    val closeContent = PhotoViewerSingletons.closeButtonContent
                    // Because host is cast to a function again here, the close button and the tap
                    // handler call the same lambda.
                    B1_2.d(host as () -> Any?, closeModifier, false, null, closeContent, composer, 196608, 28)
                    composer.p(true)
                }
                return Unit
            }

            // Kind 1 uses the same box emission as kind 0, but the box has only fillMaxSize, with
            // no background or gesture inputs.
            1 -> {
                val composer = composerArg as U.o_2
                if (((changedArg as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val modifier = g0.o_2.b
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val boxPolicy = C.r_2.d(g0.c_2.o, false)
                    val compositeKey = composer.P
                    val locals: j0_2 = composer.m()
                    val materialized = g0.a_2.c(composer, fillMaxSize)
                    val constructor = E0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, E0.j_2.f, boxPolicy)
                    U.b_2.A(composer, E0.j_2.e, locals)
                    val setKeyHash = E0.j_2.g
                    if (composer.O || composer.L() != compositeKey) {
                        i6.h_2.n(compositeKey, composer, compositeKey, setKeyHash)
                    }
                    U.b_2.A(composer, E0.j_2.d, materialized)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    val permissionState = primaryState
                    // primaryState must hold a non-null Boolean. True shows only the permission
                    // prompt and false only the status view, and both paths then continue to the
                    // calls after them.
                    val showPermission = permissionState.getValue() as Boolean
                    val empty = U.k_2.a
                    val controller = firstValue as U7.h_2
                    if (showPermission) {
                        composer.X(1788186821)
                        composer.X(5004770)
                        val context = host as Context
                        // The confirm action captures the Context and is rebuilt when i(context)
                        // returns true, while the dismiss action depends on permissionState and is
                        // checked with g(...).
                        val contextChanged = composer.i(context)
                        var confirmAction = composer.L()
                        if (contextChanged || confirmAction === empty) {
                            confirmAction = B8.h_2(context, 1)
                            composer.i0(confirmAction)
                        }
                        val onConfirm = confirmAction as () -> Any?
                        composer.p(false)
                        composer.X(5004770)
                        val stateChanged = composer.g(permissionState)
                        var dismissAction = composer.L()
                        if (stateChanged || dismissAction === empty) {
                            // j2_2 is built with tag 9 here, tag 10 for the retry action and tag
                            // 11 with dismissedState for the update dismiss, so one class serves
                            // three actions that differ only by that number and the state they
                            // get.
                            dismissAction = j2_2(permissionState, 9)
                            composer.i0(dismissAction)
                        }
                        val onDismiss = dismissAction as () -> Any?
                        composer.p(false)
                        Z4.a_2.f(onConfirm, onDismiss, null, composer, 0)
                        composer.p(false)
                    } else {
                        composer.X(-400573525)
                        // thirdValue must be a state holding a c8.g_2. The d_2, f_2 and e_2
                        // subtypes each get their own group key, and any other subtype reaches the
                        // throw.
                        val value = (thirdValue as U.X_2).getValue() as c8.g_2
                        if (value is c8.d_2) {
                            composer.X(1788195169)
                            e6.b_2.y(0, composer)
                            composer.p(false)
                        } else if (value is c8.f_2) {
                            composer.X(1788197144)
                            e6.b_2.f(controller, composer, 0)
                            composer.p(false)
                        } else {
                            if (value !is c8.e_2) {
                                throw i6.h_2.i(1788193591, composer, false)
                            }
                            composer.X(1788204923)
                            composer.X(5004770)
                            val stateChanged = composer.g(permissionState)
                            var retryAction = composer.L()
                            if (stateChanged || retryAction === empty) {
                                retryAction = j2_2(permissionState, 10)
                                composer.i0(retryAction)
                            }
                            val onRetry = retryAction as () -> Any?
                            composer.p(false)
                            e6.b_2.z(controller, onRetry, composer, 0)
                            composer.p(false)
                        }
                        composer.p(false)
                    }
                    // These two calls run on every pass, whichever of the prompt or the status
                    // view was shown.
                    Z4.a_2.e(0, composer)
                    c1_2.d(controller, composer, 0)
                    val updateState: W0_2 = fourthValue as U.X_2
                    // The ordinal of the enum in field b picks the update section. Ordinal 0 opens
                    // and closes an empty group, 1 gives the dismissible piece, 2 gives the
                    // Z4.a_2.g piece, and any other value throws.
                    val ordinal = (updateState.getValue() as G8.j_2).b.ordinal
                    if (ordinal != 0) {
                        val viewModel = secondValue as G8.n_2
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw i6.h_2.i(1788257722, composer, false)
                            }
                            composer.X(1788259446)
                            val status = updateState.getValue() as G8.j_2
                            composer.X(5004770)
                            val viewModelChanged = composer.i(viewModel)
                            var installAction = composer.L()
                            if (viewModelChanged || installAction === empty) {
                                // A bound reference to downloadAndInstall implements both
                                // KFunction and the zero-argument function type, so it can be cast
                                // to KFunction<*> and then to () -> Any?. It is rebuilt when
                                // i(viewModel) returns true.
                                val reference = viewModel::downloadAndInstall
                                composer.i0(reference)
                                installAction = reference
                            }
                            val install = installAction as KFunction<*>
                            composer.p(false)
                            Z4.a_2.g(status, install as () -> Any?, composer, 0)
                            composer.p(false)
                        } else {
                            composer.X(-398347849)
                            // fifthValue is read as Boolean?, so null counts as false. The piece
                            // is drawn only when fifthValue is true and dismissedState holds
                            // false; true and true draws nothing inside the group.
                            if ((fifthValue as U.X_2).getValue() as Boolean? == true) {
                                val dismissedState = secondaryState
                                if (!(dismissedState.getValue() as Boolean)) {
                                    val status = updateState.getValue() as G8.j_2
                                    composer.X(5004770)
                                    val viewModelChanged = composer.i(viewModel)
                                    var installAction = composer.L()
                                    if (viewModelChanged || installAction === empty) {
                                        val reference = viewModel::downloadAndInstall
                                        composer.i0(reference)
                                        installAction = reference
                                    }
                                    val install = installAction as KFunction<*>
                                    composer.p(false)
                                    val onInstall = install as () -> Any?
                                    composer.X(5004770)
                                    val dismissedChanged = composer.g(dismissedState)
                                    var dismissAction = composer.L()
                                    if (dismissedChanged || dismissAction === empty) {
                                        dismissAction = j2_2(dismissedState, 11)
                                        composer.i0(dismissAction)
                                    }
                                    val onDismiss = dismissAction as () -> Any?
                                    composer.p(false)
                                    // Only this update piece is placed with boxScope.a(modifier,
                                    // g0.c_2.v); the ordinal 2 piece gets no modifier.
                                    Z4.a_2.i(status, onInstall, onDismiss, boxScope.a(modifier, g0.c_2.v), composer, 0)
                                }
                            }
                            composer.p(false)
                        }
                    } else {
                        composer.X(1788277366)
                        composer.p(false)
                    }
                    composer.p(true)
                }
                return Unit
            }

            else -> return Unit
        }
    }
}
