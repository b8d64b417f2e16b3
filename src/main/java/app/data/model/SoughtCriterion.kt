package app.data.model

import kotlinx.serialization.Serializable

/**
 * A single sought criterion: a [label] and the [value] being sought.
 */
@Serializable
data class SoughtCriterion(
    val label: String = "",
    val value: String = "",
)
