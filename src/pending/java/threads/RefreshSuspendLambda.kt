package threads

/**
 * This suspends until E.C_2.f finishes for the given view model.
 */
internal suspend fun refresh(viewModel: E.C_2) {
    E.C_2.f(viewModel)
}
