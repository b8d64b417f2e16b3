package app.ui.common

import androidx.compose.runtime.MutableState

/** Shows or hides what [flag] drives (FlagSetter's tags 1 and 2). */
object StateToggles {
    fun setShown(flag: MutableState<Any?>, shown: Boolean) {
        flag.value = shown
    }
}
