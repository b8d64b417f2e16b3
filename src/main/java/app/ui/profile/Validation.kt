package app.ui.profile

/** Input checks shared by the account forms. */
internal object Validation {
    /** name@domain.tld, no spaces. */
    val EMAIL_REGEX = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")
}
