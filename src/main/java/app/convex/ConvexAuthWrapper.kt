/*
 * Holds a ConvexClientWithAuth and exposes it as a read-only property.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

class ConvexAuthWrapper(val convex: ConvexClientWithAuth)
