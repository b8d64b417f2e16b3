package app.fiche

/** The vault part of the fiche screen's state, as the fiche view model names it. */
typealias VaultState = PrivateState

/** The contact details form, as the fiche view model names it. */
typealias UploadState = ContactForm
