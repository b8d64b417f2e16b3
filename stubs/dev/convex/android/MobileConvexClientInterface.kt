// Stand-in for the core of the Convex Android client (dev.convex:android-convexmobile, not
// served here; the project's generated bindings to its native core stay outside the build):
// the calls the app makes on `ffiClient`. Arguments are each function argument as JSON text;
// results are JSON text. Failures are raised as [ClientException].
package dev.convex.android

interface MobileConvexClientInterface {
    suspend fun query(name: String, args: Map<String, String>): String

    suspend fun mutation(name: String, args: Map<String, String>): String

    suspend fun action(name: String, args: Map<String, String>): String

    suspend fun subscribe(name: String, args: Map<String, String>, subscriber: QuerySubscriber): SubscriptionHandle

    /** The bearer token sent with later calls; null signs the client out. */
    fun setAuth(token: String?)
}
