package app.chat

import app.data.model.MessageDto
import app.theme.AppColors
import app.theme.LocalAppColors

internal class ViewOnceMessageContent(
    private val isViewed: Boolean,
    private val onClick: () -> Unit,
    private val caption: String?,
    private val isActive: Boolean,
    private val progress: MessageDto,
) : (U.o_2, Int) -> Unit {

    override fun invoke(p1: U.o_2, p2: Int) {
        // When the low two bits of p2 equal 2 and p1.B() is true, only p1.R() runs and nothing
        // else is emitted.
        if ((p2 and 3) == 2 && p1.B()) {
            p1.R()
        } else {
            val modifier = g0.o_2.b
            val verticalScope =
                C.z_2.a(C.k_2.c, g0.c_2.A, p1, 0)
            val key1 = p1.P
            val nodeState = p1.m()
            val modifier1 = g0.a_2.c(p1, modifier)
            val applier = E0.j_2.b
            p1.b0()
            if (p1.O) {
                p1.l(applier)
            } else {
                p1.l0()
            }
            val setMeasure = E0.j_2.f
            U.b_2.A(
                p1,
                setMeasure,
                verticalScope
            )
            val setState = E0.j_2.e
            U.b_2.A(p1, setState, nodeState)
            val setCompositeKeyHash = E0.j_2.g
            // The key hash is written only when p1.O is set or p1.L() no longer matches key1.
            if (p1.O || !(p1.L() == key1)) {
                i6.h_2.n(key1, p1, key1, setCompositeKeyHash)
            }
            val setModifier = E0.j_2.d
            U.b_2.A(p1, setModifier, modifier1)
            // Border width 1 using the color from R.B1_2.f(p1).a at alpha 0.4f.
            val bubbleModifier = k8.q_2.C(
                androidx.compose.foundation.a_2.b(
                    d7.a_2.r(
                        modifier,
                        R.B1_2.g(p1).c
                    ), R.B1_2.f(p1).c,
                    n0.l_2.a
                ), 1,
                n0.p_2.b(R.B1_2.f(p1).a, 0.4f),
                R.B1_2.g(p1).c
            )
            // Clicks are enabled only while the message is not yet viewed; padding is 12
            // horizontally and 10 vertically.
            val inner = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.f(
                    bubbleModifier,
                    !isViewed,
                    null,
                    onClick, 6
                ),
                12,
                10
            )
            val alignment = g0.c_2.y
            val innerColumnScope =
                C.u0_2.a(
                    C.k_2.g(8),
                    alignment,
                    p1,
                    54
                )
            val key2 = p1.P
            val nodeState1 = p1.m()
            val modifier2 = g0.a_2.c(p1, inner)
            p1.b0()
            if (p1.O) {
                p1.l(applier)
            } else {
                p1.l0()
            }
            U.b_2.A(
                p1,
                setMeasure,
                innerColumnScope
            )
            U.b_2.A(p1, setState, nodeState1)
            if (p1.O || !(p1.L() == key2)) {
                i6.h_2.n(key2, p1, key2, setCompositeKeyHash)
            }
            U.b_2.A(p1, setModifier, modifier2)
            // The two branches use different X keys, and each is closed by its own p(false).
            if (isViewed) {
                p1.X(1701664740)
                R.z1_2.b(
                    androidx.compose.foundation.layout.c_2.m(modifier, 14), R.B1_2.f(
                        p1
                    ).d, 2, 0L, 0, p1, 390, 24
                )
                p1.p(false)
            } else {
                p1.X(1701977065)
                R.d2_2.b(
                    "\uD83D\uDD12",
                    null,
                    0L, 0L,
                    null, null,
                    0L, null,
                    null, 0L, 0, false, 0, 0,
                    R.B1_2.h(p1).k, p1, 6, 0, 65534
                )
                p1.p(false)
            }
            val captionStyle = R.B1_2.h(p1).k
            // This caption text appears in both the viewed and the unviewed state.
            R.d2_2.b(
                "À vue unique — appuyer pour voir", null,
                R.B1_2.f(p1).d, 0L,
                null,
                null, 0L, null, null, 0L, 0, false, 0, 0,
                captionStyle, p1, 6, 0, 65530
            )
            p1.p(true)
            p1.X(-1940916467)
            val text = caption
            if (text != null) {
                val textStyle = R.B1_2.h(p1).o
                p1.X(-1052559168)
                val value =
                    p1.k(LocalAppColors)
                val colors = value as AppColors
                p1.p(false)
                val textColor = colors.g
                val textModifier = androidx.compose.foundation.layout.a_2.o(
                    modifier,
                    0.0f, 2, 0.0f, 0.0f,
                    13
                )
                R.d2_2.b(
                    text,
                    textModifier,
                    textColor, 0L,
                    null, null, 0L, null,
                    null, 0L, 0, false, 0, 0,
                    textStyle, p1, 48, 0,
                    65528
                )
            }
            p1.p(false)
            // Passes the sentAt field of progress to d7.a_2.d together with isActive.
            val progressValue =
                progress.sentAt
            d7.a_2.d(
                isActive,
                progressValue,
                null, false,
                p1, 0, 12
            )
            p1.p(true)
        }
    }
}
