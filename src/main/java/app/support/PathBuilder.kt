package app.support

import androidx.compose.ui.graphics.vector.PathNode

/**
 * The vector path builder as the icon lambdas call it (compose's PathBuilder with the arcs'
 * always-zero rotation left out). The int the callers pass is the compiler's default-argument
 * mask; it selects nothing.
 */
class PathBuilder(@Suppress("UNUSED_PARAMETER") mask: Int = 0) {
    val builder = androidx.compose.ui.graphics.vector.PathBuilder()

    @JvmField val nodes: List<PathNode> = builder.nodes

    fun moveTo(x: Float, y: Float) = apply { builder.moveTo(x, y) }
    fun lineTo(x: Float, y: Float) = apply { builder.lineTo(x, y) }
    fun lineToRelative(dx: Float, dy: Float) = apply { builder.lineToRelative(dx, dy) }
    fun horizontalLineTo(x: Float) = apply { builder.horizontalLineTo(x) }
    fun horizontalLineToRelative(dx: Float) = apply { builder.horizontalLineToRelative(dx) }
    fun verticalLineTo(y: Float) = apply { builder.verticalLineTo(y) }
    fun verticalLineToRelative(dy: Float) = apply { builder.verticalLineToRelative(dy) }
    fun arcTo(rx: Float, ry: Float, large: Boolean, sweep: Boolean, x: Float, y: Float) =
        apply { builder.arcTo(rx, ry, 0f, large, sweep, x, y) }
    fun arcToRelative(rx: Float, ry: Float, large: Boolean, sweep: Boolean, dx: Float, dy: Float) =
        apply { builder.arcToRelative(rx, ry, 0f, large, sweep, dx, dy) }
    fun close() = apply { builder.close() }
}
