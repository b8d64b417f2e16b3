/*
 * Contact request state holding the id of an opened thread.
 */
package app.browse

data class MatchOpened(
    val threadId: String,
) : ContactRequestState
