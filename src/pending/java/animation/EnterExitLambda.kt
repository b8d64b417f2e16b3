/*
 * One function object whose kind field chooses among four mappings built from an enter state and
 * an exit state. Kinds 0 and 2 take a transition and return an animation spec, chosen by which
 * pair of states it is moving between. Kind 1 and the fallback kind take a state value and return
 * a float picked by its ordinal.
 */
package animation

import kotlin.jvm.internal.Lambda
import animation.E_2
import animation.F_2
import animation.v_2
import v.r0_2

class EnterExitLambda(
    val enterState: E_2,
    val exitState: F_2,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when(kind) {
            // Picks the animation spec of the enter or exit side that is currently running.
            0 -> (p1 as r0_2).let { transition ->
                transition.b(v_2.PreEnter, v_2.Visible).let { transitioningToVisible ->
                    if (transitioningToVisible) {
                        // If the enter side has no spec, defaultEnterSpec is used.
                        enterState.a.a?.a ?: TransitionDefaults.defaultEnterSpec
                    } else {
                        if (transition.b(v_2.Visible, v_2.PostExit)) {
                            // A missing exit spec also falls back to defaultEnterSpec.
                            exitState.a.a?.a ?: TransitionDefaults.defaultEnterSpec
                        } else {
                            TransitionDefaults.defaultEnterSpec
                        }
                    }
                }
            }
            // Target value per state: 1f unless the enter or exit side defines its own.
            1 -> (p1 as v_2).run {
                // Only ordinals 0, 1 and 2 are handled; any other ordinal throws H6.b_2.
                when (ordinal) {
                    0 -> if (enterState.a.a == null) 1f else 0f
                    1 -> 1f
                    2 -> if (exitState.a.a == null) 1f else 0f
                    else -> throw H6.b_2()
                }
            }
            // Every branch returns defaultEnterSpec, so the transition tests do not change the
            // result here.
            2 -> (p1 as r0_2).let { transition ->
                if (transition.b(v_2.PreEnter, v_2.Visible)) {
                    TransitionDefaults.defaultEnterSpec
                } else if (transition.b(v_2.Visible, v_2.PostExit)) {
                    exitState.a
                    TransitionDefaults.defaultEnterSpec
                } else {
                    TransitionDefaults.defaultEnterSpec
                }
            }
            else -> (p1 as v_2).run {
                // The ordinal is checked only so that values outside 0..2 throw; exitState.a is
                // read but not used.
                when (ordinal) {
                    0, 1 -> {}
                    2 -> exitState.a
                    else -> throw H6.b_2()
                }
                // Every accepted ordinal yields 1f.
                1f
            }
        }
    }
}
