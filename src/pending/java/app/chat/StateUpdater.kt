/*
 * Writes its argument into target: a String into a MutableState in mode 0, or a Boolean into the
 * held object in mode 1.
 */
package app.chat

import androidx.compose.runtime.MutableState

class StateUpdater : (Any?) -> Unit {
    private val mode: Int
    var target: Any? = null

    constructor() {
        mode = 1
    }

    constructor(state: MutableState<String>) {
        mode = 0
        target = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val targetId = value as String
                (target as MutableState<String>).value = targetId
            }
            else -> {
                // The no-arg constructor leaves target null, so these calls do nothing until
                // target is assigned.
                val enabled = value as Boolean
                (target as y0.w_2?)?.d = enabled
            }
        }
    }
}
