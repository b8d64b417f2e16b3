/*
 * As a function, it passes the receiver and a French score percentage label to M0.s_2.d.
 */
package app.fiche

internal class BeautyScoreSemantics(private val score: Int) : (M0.i_2) -> Unit {
    override fun invoke(receiver: M0.i_2) { M0.s_2.d(receiver, "Score de beauté : $score %") }
}
