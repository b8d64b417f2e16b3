package app.update

/** Where the update stands; the prompt picks its button label by this order. */
enum class UpdateStatus { IDLE, DOWNLOADING, READY, INSTALLING, ERROR }
