package app.convex

import dev.convex.android.QuerySubscriber
import dev.convex.android.jsonApi
import kotlinx.serialization.json.Json

/* The names some app/convex files give to the Convex client's subscriber and JSON decoder. */

typealias QueryUpdatesListener = QuerySubscriber

internal val jsonConfig: Json get() = jsonApi
