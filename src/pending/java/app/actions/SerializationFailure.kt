/*
 * Message-only failure; both constructors pass just the message upward.
 */
package app.actions

class SerializationFailure : FormatFailure {

    constructor(message: String) : super(message)

    constructor(message: String, ignored: Int) : super(message)
}
