// Stand-in name for the Convex Android client's subscription callback (dev.convex:android-
// convexmobile, not served here), which some of the app's files call QueryListener.
package uniffi.convex

typealias QueryListener = dev.convex.android.QuerySubscriber
