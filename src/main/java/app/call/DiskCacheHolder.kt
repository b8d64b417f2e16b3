package app.call

/**
 * Built by the container (its diskCache field) and by SingletonProviderFactory case 0; no code
 * reads a member of it, so it holds nothing.
 */
class DiskCacheHolder
