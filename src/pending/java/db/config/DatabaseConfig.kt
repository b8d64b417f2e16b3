package db.config

import android.content.Context
import app.actions.StatusLine

/** Immutable configuration holder. */
class DatabaseConfig(
    @JvmField val context: Context?,
    @JvmField val name: String?,
    @JvmField val callback: StatusLine,
    @JvmField val readOnly: Boolean,
    @JvmField val skipMigration: Boolean
)
