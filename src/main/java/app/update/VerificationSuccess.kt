package app.update

/** The downloaded APK is ours and signed with the installed app's certificate. */
object VerificationSuccess
