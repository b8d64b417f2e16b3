package app.chat

/**
 * A CodeFlowState that carries only a label string.
 */
data class Masked(
    val label: String,
) : CodeFlowState
