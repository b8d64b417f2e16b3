package app.chat

/** A step of a code flow, as the chat's renderers show it. */
sealed interface CodeFlowState

/**
 * A CodeFlowState that carries only a label string.
 */
data class Masked(
    val label: String,
) : CodeFlowState
