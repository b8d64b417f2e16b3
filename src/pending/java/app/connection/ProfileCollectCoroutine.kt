/*
 * Runs GateFlow(...).l() over the view-model state, then refreshes the referenced profile.
 */
package app.connection

import app.flow.GateFlow
import app.flow.l

suspend fun ProfileCollectCoroutine(viewModel: FicheViewModel) {
    GateFlow(viewModel.state, 7).l()
    viewModel.profileService.refresh(viewModel.reference)
}
