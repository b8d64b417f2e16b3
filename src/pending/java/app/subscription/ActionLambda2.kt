/*
 * Renders one of ten composable contents chosen by first, and casts second and third to whatever
 * that branch needs. The branches draw a close button, a clickable full-size box around other
 * content, a remote photo, content wrapped with the app's shapes and typography, content taken
 * from fields of second, a back-to-login link and two more action buttons. Each cast is unchecked,
 * so a caller must pair each first value with the matching second and third types or the cast
 * throws. Every branch returns M6.z_2.a.
 */
package app.subscription

import R.d2_2
import R.i2_2
import R.j2_2
import app.actions.DispatchAction
import app.components.Buttons
import app.fiche.ResumeStatus
import app.handlers.ClickHandler
import app.modifiers.Modifiers
import app.ui.profile.ActionCallback
import app.ui.profile.RecoveryUiState
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppThemeLocals
import app.theme.AppTypography
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.emoji.ComposeUtilsKt

/** Composable content built from two captured values; [first] selects which content is drawn. */
class ActionLambda2(val first: Int, val second: Any?, val third: Any?) : b7.e_2 {

    /**
     * Takes the text first and the branch number last, and moves the text into third. For example,
     * (label, callback, 8) builds first = 8, second = callback and third = label, which case 8
     * reads as the button label and its callback.
     */
    constructor(text: String, second: Any?, first: Int) : this(first, second, text)

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        return when (first) {
            0 -> {
                val composer = composerArg as U.o_2
                // Drawing is skipped only when the low two bits of changed equal 2 and
                // composer.B() is true. With changed = 6, 6 and 3 gives 2, so B() decides; with
                // changed = 7 the result is 3, so the button is drawn. Every later branch repeats
                // this test.
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    composer.X(-1633490746)
                    val viewModel = second as SubscriptionViewModel
                    val viewModelChanged = composer.i(viewModel)
                    val reference = third as String
                    val inputsChanged = viewModelChanged or composer.g(reference)
                    var remembered = composer.L()
                    // A new DispatchAction(2, viewModel, reference) is built and passed to
                    // composer.i0 only when the view model or the reference changed, or when
                    // composer.L() returned U.k_2.a. Otherwise the object that composer.L()
                    // returned becomes the close callback.
                    if (inputsChanged || remembered === U.k_2.a) {
                        remembered = DispatchAction(2, viewModel, reference)
                        composer.i0(remembered)
                    }
                    val onClose = remembered as b7.a_2
                    composer.p(false)
                    Buttons.ActionButton("Fermer", onClose, null, false, ButtonStyle.GHOST, ButtonSize.SM, false, composer, 221190, 76)
                }
                M6.z_2.a
            }
            1 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    Buttons.OverlayEffect(0, composer)
                    // Starts from the fill modifier and passes n0.p_2.b at 0.95F to a_2.b. It then
                    // passes second in the slot where case 7 passes its click callback, with false
                    // where case 7 passes its enabled flag.
                    val scrimModifier = androidx.compose.foundation.a_2.f(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c,
                        n0.p_2.b(n0.p_2.b, 0.95F), n0.l_2.a), false, null, second as b7.a_2, 7)
                    // Inlined box layout node
                    val boxMeasurePolicy = C.r_2.d(g0.c_2.s, false)
                    val compoundKeyHash = composer.P
                    val localMap = composer.m()
                    val materializedModifier = g0.a_2.c(composer, scrimModifier)
                    val nodeFactory = E0.j_2.b
                    composer.b0()
                    // composer.O chooses between building the node from nodeFactory and calling
                    // composer.l0(). In both cases the measure policy, the locals and the modifier
                    // are then set through U.b_2.A.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    U.b_2.A(composer, E0.j_2.f, boxMeasurePolicy)
                    U.b_2.A(composer, E0.j_2.e, localMap)
                    val setCompoundKeyHash = E0.j_2.g
                    // The compound key hash is written only when composer.O is true or
                    // composer.L() differs from it.
                    if (composer.O || composer.L() != compoundKeyHash) {
                        SupportKt.setCompositeKeyHash(compoundKeyHash, composer, compoundKeyHash, setCompoundKeyHash)
                    }
                    U.b_2.A(composer, E0.j_2.d, materializedModifier)
                    (third as c0.d_2).invoke(composer, 0)
                    // Pairs with composer.b0() above and runs after third has been invoked with
                    // composer and 0.
                    composer.p(true)
                }
                M6.z_2.a
            }
            2 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val contentScale = C0.i_2.b
                    val fillModifier = androidx.compose.foundation.layout.c_2.c
                    // third is passed as the first argument and "Photo indisponible" as the fixed
                    // fallback text. second is passed through as the ClickHandler.
                    Modifiers.RemoteImage(third as String, "Photo", fillModifier, contentScale, 32f, true, "Photo indisponible",
                        second as ClickHandler, composer, 1797552, 0)
                }
                M6.z_2.a
            }
            3 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val typography = AppTypography.typography
                    val shapes = AppShapes.shapes
                    val content = third as c0.d_2
                    // second is cast to the same R.H_2 type that ReferenceLambda reads its text
                    // colors from. It is then combined with the app's shapes and typography around
                    // the content held in third.
                    R.b0_2.a(second as R.H_2, shapes, typography, content, composer, 432)
                }
                M6.z_2.a
            }
            4 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    // Draws nothing of its own: it invokes the u field of second, with third cast
                    // to h3.j_2.
                    val content = (second as i3.o_2).u
                    content.invoke(third as h3.j_2, composer, 0)
                }
                M6.z_2.a
            }
            5 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val content = third as c0.d_2
                    ComposeUtilsKt.ScopedContent(second as d0.f_2, content, composer, 0)
                }
                M6.z_2.a
            }
            6 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val backStackEntry = second as h3.j_2
                    val destination = backStackEntry.p as i3.h_2
                    // Delegates to the t field of the destination read from the entry's p field.
                    // It passes third, the entry itself and composer.
                    destination.t.b(third as u.f_2, backStackEntry, composer, 0)
                }
                M6.z_2.a
            }
            7 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val textStyle = (composer.k(j2_2.a) as i2_2).k
                    composer.X(-1052559168)
                    val appColors = composer.k(AppThemeLocals.LocalAppColors) as AppColors
                    composer.p(false)
                    val textColor = appColors.textColor
                    val modifier = g0.o_2.b
                    // The link is enabled only while the RecoveryUiState held in third is not
                    // loading. isLoading = true gives enabled = false for the clickable modifier
                    // below.
                    val enabled = !((third as U.X_2).value as RecoveryUiState).isLoading
                    composer.X(5004770)
                    val onBack = second as b7.a_2
                    val onBackChanged = composer.g(onBack)
                    var remembered = composer.L()
                    // ActionCallback(4, onBack) is rebuilt only when onBack changed or
                    // composer.L() returned U.k_2.a, the same reuse rule as case 0.
                    if (onBackChanged || remembered === U.k_2.a) {
                        remembered = ActionCallback(4, onBack)
                        composer.i0(remembered)
                    }
                    val onClick = remembered as b7.a_2
                    composer.p(false)
                    d2_2.b("Retour \u00e0 la connexion", androidx.compose.foundation.a_2.f(modifier, enabled, null, onClick, 6), textColor,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 65528)
                }
                M6.z_2.a
            }
            8 -> {
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val style = ButtonStyle.OUTLINE
                    val size = ButtonSize.SM
                    // third is the label and second the callback, drawn in OUTLINE style at size
                    // SM.
                    Buttons.ActionButton(third as String, second as b7.a_2, null, false, style, size, false, composer, 221184, 76)
                }
                M6.z_2.a
            }
            else -> {
                // Reached by every first value other than 0 to 8, negatives included.
                val composer = composerArg as U.o_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.R()
                } else {
                    val size = ButtonSize.SM
                    val fulfilled = ResumeStatus.RESUME_FULFILLED
                    // isFulfilled is true only for RESUME_FULFILLED, and it fills the slot that
                    // the other buttons fill with false. The style slot gets null here, where the
                    // other buttons get GHOST or OUTLINE.
                    val isFulfilled = (third as ResumeStatus) == fulfilled
                    Buttons.ActionButton("Republier ma fiche", second as b7.a_2, null, false, null, size, isFulfilled, composer, 196614, 28)
                }
                M6.z_2.a
            }
        }
    }
}
