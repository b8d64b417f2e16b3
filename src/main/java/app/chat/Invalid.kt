/*
 * Wraps an error message as a DiscussionListener result, beside Ok.
 */
package app.chat

data class Invalid(val message: String) : DiscussionListener
