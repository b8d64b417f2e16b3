package app.match.ui

/**
 * The figures of the profile tab's statistics card (`showStatistics`, [AcceptedStat],
 * [TokenUsageSection]), in the order the first commit builds them: received requests by status,
 * sent ones and how many were accepted, discussions, the success rate of sent requests, the
 * connection tokens used of the period's limit, and whether the usage gauge is shown.
 */
data class TokenStats(
    val received: Int,
    val pending: Int,
    val accepted: Int,
    val declined: Int,
    val other: Int,
    val sent: Int,
    val sentAccepted: Int,
    val threads: Int,
    val rate: Float,
    val used: Int,
    val limit: Int,
    val usageFraction: Float,
    val showUsage: Boolean,
)
