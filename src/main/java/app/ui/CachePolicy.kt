package app.ui

/**
 * How an image is cached: FULL in memory and on disk, NO_DISK in memory only (private media),
 * NONE not at all.
 */
enum class CachePolicy { FULL, NO_DISK, NONE }
