/*
 * Wraps a ready MediaAttachment draft as a DiscussionListener result, beside Invalid.
 */
package app.chat

data class Ok(val draft: MediaAttachment) : DiscussionListener
