package app.update

/** How strongly the version gate asks for an update. */
enum class UpgradeLevel { NONE, OPTIONAL, REQUIRED }
