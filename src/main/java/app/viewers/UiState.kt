/*
 * Immutable screen snapshot, replaced through copy, as UnlockSuspendLambda does when an unlock
 * starts.
 */
package app.viewers

import app.data.model.MyViewsCountDto

data class UiState(
    val counts: MyViewsCountDto?,
    val balance: Int?,
    val unlocking: Boolean,
    val successMessage: String?,
    val errorMessage: String?
)
