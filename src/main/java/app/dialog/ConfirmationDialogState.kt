package app.dialog

/** The chat's token offer names the token spend prompt and its request under these names. */
typealias ConfirmationDialogState = app.ralretor.AccountState

typealias ConfirmationRequest = app.ralretor.TokenSpendRequest
