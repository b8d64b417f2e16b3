package app.model

/** One tile of a media gallery: its preview (an image URL, or the video's URL), kind and caption. */
data class MediaTile(
    val previewUrl: String?,
    val isVideo: Boolean,
    val description: String?,
)
