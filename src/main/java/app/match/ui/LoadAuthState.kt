/*
 * Signs the user out by passing the given context to the view model's auth repository.
 */
package app.match.ui

import android.content.Context

suspend fun LoadAuthState(viewModel: ProfileViewModel, context: Context) {
    viewModel.authRepository.logout(context)
}
