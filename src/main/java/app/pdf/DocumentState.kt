package app.pdf

import java.io.File

/** What the document viewer shows: the download in progress, a PDF, an image, or a failure. */
sealed interface DocumentState

/** Downloading; [progress] is null while the size is unknown. */
data class DocumentLoading(val progress: Float?) : DocumentState

/** A PDF written to the cache. */
data class DocumentPdf(val file: File) : DocumentState

/** Any other content, kept in memory. */
class DocumentImage(val bytes: ByteArray) : DocumentState

/** The download or its reading failed. */
class DocumentFailed : DocumentState
