/*
 * Groups a sign-up's credentials, name, phone and gender into one immutable value.
 */
package app.ui.profile

import app.data.model.Gender

internal data class PendingSignUp(
    val loginEmail: String,
    val password: String,
    val name: String,
    val phoneE164: String,
    val gender: Gender,
    val emailIsSynthetic: Boolean,
)
