package app.auth

/**
 * Levée quand un appel Convex ne peut pas se faire authentifier par le client
 * avant le délai imparti.
 */
class AuthTimeoutException : IllegalStateException {
  /**
   * The message names the abandoned function and the delay waited, in milliseconds.
   */
  constructor(functionName: String, millis: Long) : super(
    "Client Convex non authentifié après ${millis} ms — appel « $functionName » abandonné",
  )
  constructor() : super()
  constructor(message: String) : super(message)
  constructor(message: String, cause: Throwable) : super(message, cause)
}
