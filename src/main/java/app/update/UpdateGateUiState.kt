package app.update

import app.data.model.AndroidVersionGateDto

/** The update gate's state under the name the chat's update UI uses: the prompt's state. */
typealias UpdateGateUiState = UiState

val UiState.release: AndroidVersionGateDto get() = config

fun UiState.isBusy(): Boolean = isInProgress
