package app.chat

/** A picked or recorded attachment, as the composer and the send path call [Media]. */
typealias MediaAttachment = Media

/** The outcome of reading an attachment: [Ok] with the draft, or [Invalid] with the reason. */
typealias AttachmentResult = DiscussionListener
