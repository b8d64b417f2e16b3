package app.match.ui

import E.C_2

/** Suspending body that awaits [C_2.f] on the given state. */
internal suspend fun ProfileLoadCoroutine(viewModel: C_2) {
    // Suspends until C_2.f returns; the caller's scope governs cancellation.
    viewModel.f()
}
