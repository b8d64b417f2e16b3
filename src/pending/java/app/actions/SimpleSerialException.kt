/*
 * Failure carrying only a message, passed straight to FormatFailure.
 */
package app.actions

class SimpleSerialException(message: String) : FormatFailure(message)
