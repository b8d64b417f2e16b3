/*
 * Builds icon vector paths or adjusts a graphics layer, chosen by kind, with enabled switching
 * between two looks. Kinds 0 to 4 cast the receiver to ImageVector.Builder and hand node lists to
 * PasswordIcons.addPath with PasswordIcons.strokeColor. When enabled they also pass
 * PasswordIcons.fillColor as the fill; when disabled they pass no fill. Kinds 6 and 7 cast the
 * receiver to GraphicsLayerScope and set its alpha or horizontal scale. Every other kind throws,
 * and a receiver that doesn't match its kind fails the cast with ClassCastException.
 */
package app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import app.support.PathBuilder

/** Icon path builders, layer blocks and state copies selected by [kind]. */
class IconLambda(
    val kind: Int,
    val enabled: Boolean,
) : (Any) -> Any? {
    /**
     * Every handled kind returns Unit, so the nullable Any? result only serves the function type.
     */
    override fun invoke(receiver: Any): Any? =
        when (kind) {
            0 -> {
                val builder = receiver as ImageVector.Builder
                val fill = if (enabled) PasswordIcons.fillColor else null
                val path = PathBuilder(3)
                // This outlines a five-pointed star, point by point: (12,3.5) to (14.6,8.8),
                // (20.5,9.7), (16.2,13.8), (17.2,19.6), (12,16.9), (6.8,19.6), (7.8,13.8),
                // (3.5,9.7), (9.4,8.8) and back to (12,3.5).
                path.moveTo(12.0f, 3.5f)
                path.lineToRelative(2.6f, 5.3f)
                path.lineToRelative(5.9f, 0.9f)
                path.lineToRelative(-4.3f, 4.1f)
                path.lineToRelative(1.0f, 5.8f)
                path.lineToRelative(-5.2f, -2.7f)
                path.lineToRelative(-5.2f, 2.7f)
                path.lineToRelative(1.0f, -5.8f)
                path.lineTo(3.5f, 9.7f)
                path.lineToRelative(5.9f, -0.9f)
                path.lineTo(12.0f, 3.5f)
                path.close()
                PasswordIcons.addPath(builder, path.nodes, 0, fill, 1.0f, PasswordIcons.strokeColor, 1.7f, 0, 1)
                Unit
            }
            1 -> {
                val builder = receiver as ImageVector.Builder
                val fill = if (enabled) PasswordIcons.fillColor else null
                // The 0.18 alpha goes only with the fill that enabled supplies; when disabled the
                // fill is null and 1.0 is passed instead.
                val fillAlpha = if (enabled) 0.18f else 1.0f
                val path = PathBuilder(3)
                path.moveTo(4.0f, 5.5f)
                path.arcTo(1.5f, 1.5f, false, true, 5.5f, 4.0f)
                path.horizontalLineToRelative(13.0f)
                path.arcTo(1.5f, 1.5f, false, true, 20.0f, 5.5f)
                path.verticalLineTo(18.0f)
                path.arcToRelative(2.0f, 2.0f, false, true, -2.0f, 2.0f)
                path.horizontalLineTo(6.0f)
                path.arcToRelative(2.0f, 2.0f, false, true, -2.0f, -2.0f)
                path.verticalLineTo(5.5f)
                path.close()
                val outline = path.nodes
                val stroke = PasswordIcons.strokeColor
                PasswordIcons.addPath(builder, outline, 0, fill, fillAlpha, stroke, 1.7f, 0, 1)
                // This second path is open and has no fill. It runs along y=13 from x=4 to 8,
                // drops to (9.5,15), crosses to (14.5,15), rises to (16,13) and ends at x=20,
                // cutting a notch across the box.
                val nodes = ArrayList<PathNode>(32)
                nodes.add(PathNode.MoveTo(4.0f, 13.0f))
                nodes.add(PathNode.RelativeHorizontalTo(4.0f))
                nodes.add(PathNode.RelativeLineTo(1.5f, 2.0f))
                nodes.add(PathNode.RelativeHorizontalTo(5.0f))
                nodes.add(PathNode.LineTo(16.0f, 13.0f))
                nodes.add(PathNode.RelativeHorizontalTo(4.0f))
                PasswordIcons.addPath(builder, nodes, 0, null, 1.0f, stroke, 1.7f, 1, 1)
                Unit
            }
            2 -> {
                val builder = receiver as ImageVector.Builder
                val fill = if (enabled) PasswordIcons.fillColor else null
                val path = PathBuilder(3)
                path.moveTo(4.0f, 6.5f)
                path.arcTo(2.5f, 2.5f, false, true, 6.5f, 4.0f)
                path.horizontalLineToRelative(11.0f)
                path.arcTo(2.5f, 2.5f, false, true, 20.0f, 6.5f)
                path.verticalLineToRelative(7.0f)
                path.arcToRelative(2.5f, 2.5f, false, true, -2.5f, 2.5f)
                // This is the tail: from (9,16) the path goes to (5,19.5), straight up to (5,16),
                // then right to 6.5 before the lower-left corner arc.
                path.horizontalLineTo(9.0f)
                path.lineToRelative(-4.0f, 3.5f)
                path.verticalLineToRelative(-3.5f)
                path.horizontalLineTo(6.5f)
                path.arcTo(2.5f, 2.5f, false, true, 4.0f, 13.5f)
                path.verticalLineToRelative(-7.0f)
                path.close()
                PasswordIcons.addPath(builder, path.nodes, 0, fill, 1.0f, PasswordIcons.strokeColor, 1.7f, 0, 1)
                Unit
            }
            3 -> {
                val builder = receiver as ImageVector.Builder
                val fillBrush = PasswordIcons.fillColor
                val headFill = if (enabled) fillBrush else null
                val path = PathBuilder(3)
                PasswordIcons.addCircle(path, 12.0f, 8.0f, 3.6f)
                val head = path.nodes
                val stroke = PasswordIcons.strokeColor
                PasswordIcons.addPath(builder, head, 0, headFill, 1.0f, stroke, 1.7f, 0, 0)
                val bodyFill = if (enabled) fillBrush else null
                val nodes = ArrayList<PathNode>(32)
                // These are the shoulders: an open curve from (5,20) up to (12,14), then a
                // reflected curve to (19,20). The mirrored control point keeps both sides
                // symmetric.
                nodes.add(PathNode.MoveTo(5.0f, 20.0f))
                nodes.add(PathNode.RelativeCurveTo(0.0f, -3.6f, 3.1f, -6.0f, 7.0f, -6.0f))
                nodes.add(PathNode.RelativeReflectiveCurveTo(7.0f, 2.4f, 7.0f, 6.0f))
                PasswordIcons.addPath(builder, nodes, 0, bodyFill, 1.0f, stroke, 1.7f, 1, 0)
                Unit
            }
            4 -> {
                val builder = receiver as ImageVector.Builder
                val path = PathBuilder(3)
                PasswordIcons.addCircle(path, 12.0f, 12.0f, 9.0f)
                val circle = path.nodes
                val stroke = PasswordIcons.strokeColor
                // The outer ring (centre 12,12, radius 9) never gets a fill, even when enabled;
                // only the needle below can be filled.
                PasswordIcons.addPath(builder, circle, 0, null, 1.0f, stroke, 1.7f, 0, 0)
                val fill = if (enabled) PasswordIcons.fillColor else null
                val nodes = ArrayList<PathNode>(32)
                // The needle is a closed rhombus: (15.5,8.5), (13.5,13.5), (8.5,15.5),
                // (10.5,10.5), then back to (15.5,8.5), slanting across the ring's centre.
                nodes.add(PathNode.MoveTo(15.5f, 8.5f))
                nodes.add(PathNode.RelativeLineTo(-2.0f, 5.0f))
                nodes.add(PathNode.RelativeLineTo(-5.0f, 2.0f))
                nodes.add(PathNode.RelativeLineTo(2.0f, -5.0f))
                nodes.add(PathNode.RelativeLineTo(5.0f, -2.0f))
                nodes.add(PathNode.Close)
                PasswordIcons.addPath(builder, nodes, 0, fill, 1.0f, stroke, 1.7f, 0, 1)
                Unit
            }
            6 -> {
                val layer = receiver as GraphicsLayerScope
                // A disabled icon is drawn at 35% opacity; an enabled one at full opacity.
                layer.alpha = if (enabled) 1.0f else 0.35f
                Unit
            }
            7 -> {
                val layer = receiver as GraphicsLayerScope
                if (!enabled) {
                    // Only a disabled state mirrors the layer. When enabled the layer is left unchanged.
                    layer.scaleX = -1.0f
                }
                Unit
            }
            // Kind 5 and the kinds above 7 copy UI states that exist nowhere: IconLambdaRest.kt, outside the build.
            else -> error("IconLambda kind $kind is outside the build")
        }
}
