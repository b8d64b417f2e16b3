package app.update

/** Invalid result with the reason it was rejected. */
data class Invalid(val reason: String)
