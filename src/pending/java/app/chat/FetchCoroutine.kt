/*
 * Returns the Result of fetchCredits unchanged, under the name fetchCreditsResult.
 */
package app.chat

internal suspend fun ThreadViewModel.fetchCreditsResult(): Result<Unit> = fetchCredits()
