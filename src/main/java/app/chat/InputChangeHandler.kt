package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class InputChangeHandler(
    val onValueChanged: (String) -> Unit,
    val inputState: MutableState<*>,
    val handlerKind: Int,
) : (Any?) -> Unit {

    /**
     * Kind 0 expects a String and any other kind expects a TextFieldValue; another type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (handlerKind) {
            // Sticker chosen: clear the flag, then forward the sticker id.
            0 -> {
                val stickerId = p1 as String
                @Suppress("UNCHECKED_CAST")
                (inputState as MutableState<Boolean>).value = false
                onValueChanged(stickerId)
            }
            else -> {
        // Digit-code auto-format: only when the text grew (a deletion passes through verbatim).
        val d = p1 as TextFieldValue
        @Suppress("UNCHECKED_CAST")
        val state = inputState as MutableState<TextFieldValue>
        val newTxt = d.text
        // Same text means only the selection or composition changed, so it is stored as-is without
        // calling onValueChanged.
        if (newTxt == state.value.text) {
            state.value = d
        } else {
            val newText = newTxt
            val oldLen = state.value.text.length
            // Equal length counts as growth, so a same-length replacement is reformatted too.
            val grew = newText.length >= oldLen
            val safe = if (grew) {
                // Taper à 8 caractères (les dashes s'ajoutent derrière, pas dans la limite).
                val digits = newText.filter { it.isDigit() }.take(8)
                // For example, "1234567" becomes "12-34-567", "12" becomes "12-", and at most 8
                // digits give "12-34-5678".
                buildString {
                    digits.forEachIndexed { i, c ->
                        if (i == 2 || i == 4) append('-')
                        append(c)
                    }
                    if (digits.length == 2 || digits.length == 4) append('-')
                }
            } else {
                // Shrinking text is kept verbatim, so deleting a trailing dash does not re-add it.
                newText
            }
            // Curseur en fin de champ.
            state.value = TextFieldValue(
                text = safe,
                selection = TextRange(safe.length),
            )
            onValueChanged(safe)
        }
            }
        }
    }
}
