/*
 * Acts as a no-argument callback whose effect is picked by the tag given at construction, and most
 * tags write a fixed value into the shared MutableState it holds. Tags write true, false or null
 * directly, tags 7 and 8 flip a Boolean, and tags 1 and 2 hand the state to StateToggles.setShown.
 * Tag 12 is the exception: it reads the state as a list and returns a filtered copy instead of
 * Unit. Several tags have identical bodies, so an instance's behaviour depends only on its tag.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.ui.common.StateToggles

class FlagSetter(val flag: MutableState<Any?>, val tag: Int) : () -> Any {

    override fun invoke(): Any {
        when (tag) {
            0 -> {
                flag.value = true
                return Unit
            }
            1 -> {
                // Tags 1 and 2 pass the state and the target visibility to StateToggles.setShown
                // instead of writing the value here.
                StateToggles.setShown(flag, true)
                return Unit
            }
            2 -> {
                StateToggles.setShown(flag, false)
                return Unit
            }
            3 -> {
                flag.value = true
                return Unit
            }
            4 -> {
                flag.value = false
                return Unit
            }
            5 -> {
                flag.value = false
                return Unit
            }
            6 -> {
                flag.value = false
                return Unit
            }
            7 -> {
                val state = flag
                // The cast throws if the state holds null or a non-Boolean, so tags 7 and 8 need a
                // state that starts as a Boolean; false becomes true on the first call and false
                // again on the second.
                state.value = !(state.value as Boolean)
                return Unit
            }
            8 -> {
                val state = flag
                state.value = !(state.value as Boolean)
                return Unit
            }
            9 -> {
                flag.value = false
                return Unit
            }
            10 -> {
                flag.value = true
                return Unit
            }
            11 -> {
                flag.value = true
                return Unit
            }
            12 -> {
                // Keeps only the back stack entries whose navigator is "composable"
                val iterable = flag.value as List<*>
                // The result is a new list and the state itself is left unchanged; for a list
                // holding a composable entry A and an entry B with another navigator, the result
                // is [A].
                val destination = ArrayList<Any?>()
                // Kept entries stay in source order, and an empty list gives an empty result.
                for (element in iterable) {
                    // Any element that is not a NavBackStackEntry throws rather than being skipped.
                    if ((element as androidx.navigation.NavBackStackEntry).destination.navigatorName == "composable") {
                        destination.add(element)
                    }
                }
                return destination
            }
            13 -> {
                flag.value = false
                return Unit
            }
            14 -> {
                // Tags that store null leave the state unreadable by the Boolean cast used in tags
                // 7 and 8 until a Boolean is written again.
                flag.value = null
                return Unit
            }
            15 -> {
                flag.value = true
                return Unit
            }
            16 -> {
                flag.value = false
                return Unit
            }
            17 -> {
                flag.value = true
                return Unit
            }
            18 -> {
                flag.value = null
                return Unit
            }
            19 -> {
                flag.value = null
                return Unit
            }
            20 -> {
                flag.value = null
                return Unit
            }
            21 -> {
                flag.value = false
                return Unit
            }
            22 -> {
                flag.value = false
                return Unit
            }
            23 -> {
                flag.value = true
                return Unit
            }
            24 -> {
                flag.value = true
                return Unit
            }
            25 -> {
                flag.value = false
                return Unit
            }
            26 -> {
                flag.value = true
                return Unit
            }
            27 -> {
                flag.value = true
                return Unit
            }
            28 -> {
                flag.value = null
                return Unit
            }
            else -> {
                // A tag outside 0–28 lands here and stores null instead of throwing.
                flag.value = null
                return Unit
            }
        }
    }
}
