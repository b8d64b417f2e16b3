package app.navigation

/** Whether the signed-in role may use the app: unknown until the profile says, then allowed or blocked. */
enum class ConnectionState { UNKNOWN, ALLOWED, BLOCKED }
