package app.gallery

/** A page of the media viewer: the file's URL (null when it can't be had), its caption, and whether it is a video. */
data class MediaItem(val url: String?, val caption: String?, val isVideo: Boolean)
