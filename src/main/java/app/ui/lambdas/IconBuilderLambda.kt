/*
 * Draws small icon shapes into a Compose ImageVector.Builder, choosing the shape by the case
 * number fixed when the object is made. invoke casts its one argument to the builder and builds
 * one or more path node lists. Some lists are built by adding PathNode values to an ArrayList,
 * others through the PathBuilder DSL, whose nodes are then read out. Each list goes to addPath
 * with either the PasswordIcons fill colour or its stroke colour. The object keeps no state
 * besides caseIndex, so each call hands fresh paths to whatever builder it is given.
 */
package app.ui.lambdas

import androidx.compose.ui.graphics.vector.ImageVector.Builder as ImageVectorBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathNode.Close as PathClose
import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo as PathHorizontal
import androidx.compose.ui.graphics.vector.PathNode.LineTo as PathLine
import androidx.compose.ui.graphics.vector.PathNode.MoveTo as PathMove
import androidx.compose.ui.graphics.vector.PathNode.RelativeCurveTo as PathCurveRelative
import androidx.compose.ui.graphics.vector.PathNode.RelativeHorizontalTo as PathHorizontalRelative
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo as PathLineRelative
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo as PathVerticalRelative
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo as PathVertical
import app.support.PathBuilder
import app.ui.PasswordIcons
import app.ui.addPath
import java.util.ArrayList

/** PathNode.RelativeArcTo with its rotation, always 0 in these icons, left out. */
private fun PathArcRelative(rx: Float, ry: Float, large: Boolean, sweep: Boolean, dx: Float, dy: Float) =
    PathNode.RelativeArcTo(rx, ry, 0f, large, sweep, dx, dy)

// Runs one of several lambda bodies, chosen by caseIndex.
class IconBuilderLambda(val caseIndex: Int) : (Any?) -> Any? {
    // The caller supplies the builder and ignores the result: each numbered case returns Unit once
    // its paths are added. The same IconBuilderLambda can be invoked on several builders, and each
    // gets its own copy of the shape.
    override fun invoke(p: Any?): Any? {
        // Every branch casts p to one fixed type, so passing the wrong type throws
        // ClassCastException. Cases 0 to 6 and from 23 on (keys, formats and JSON options) name
        // classes that exist nowhere: IconBuilderLambdaRest.kt, outside the build.
        when (caseIndex) {
            // A filled square: from (6,6), a horizontal step of 12 reaches (18,6), a vertical step
            // of 12 reaches (18,18), and a step of -12 reaches (6,18).
            7 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(6f, 6f))
                list.add(PathHorizontalRelative(12f))
                list.add(PathVerticalRelative(12f))
                list.add(PathHorizontalRelative(-12f))
                // Close draws the fourth side back to (6,6), so no explicit line to the start is
                // needed.
                list.add(PathClose)
                // Paths in this branch pass the fill brush in the third argument with zeros after it.
                // The outlined paths in later branches pass null there and the stroke brush with 2f.
                builder.addPath(list, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            8 -> {
                val builder = p as ImageVectorBuilder
                // Traced outline: (3.4,20.4) to (20.8,12.9), arc to (20.8,11.1), line to
                // (3.4,3.6), arc to (2,4.7), then (4,11), (13,12), (4,13), (2,19.3). The last arc
                // lands back on (3.4,20.4), so close adds no visible segment.
                val path = PathBuilder(3).apply {
                    moveTo(3.4f, 20.4f)
                    lineToRelative(17.4f, -7.5f)
                    arcToRelative(1f, 1f, false, false, 0f, -1.8f)
                    lineTo(3.4f, 3.6f)
                    arcToRelative(1f, 1f, false, false, -1.4f, 1.1f)
                    lineTo(4f, 11f)
                    lineToRelative(9f, 1f)
                    lineToRelative(-9f, 1f)
                    lineToRelative(-2f, 6.3f)
                    arcToRelative(1f, 1f, false, false, 1.4f, 1.1f)
                    close()
                }
                builder.addPath(path.nodes, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            // A filled capsule followed by a filled stand, added as two separate paths in this
            // order.
            9 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(12f, 15f))
                // From (12,15), radius-3 arcs and vertical lines trace (15,12), (15,6), (9,6),
                // (9,12) and back to (12,15), giving rounded ends 6 units wide.
                list.add(PathArcRelative(3f, 3f, false, false, 3f, -3f))
                list.add(PathVertical(6f))
                list.add(PathArcRelative(3f, 3f, false, false, -6f, 0f))
                list.add(PathVerticalRelative(6f))
                list.add(PathArcRelative(3f, 3f, false, false, 3f, 3f))
                list.add(PathClose)
                builder.addPath(list, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                // The stand runs (19,11), (17,11), (7,11), (5,11), then a radius-7 arc to
                // (11,17.92), down to (11,21), across to (13,21), and up to (13,17.92). The final
                // absolute arcTo ends exactly on the start point (19,11), so the shape closes
                // without drift from the relative steps.
                val path = PathBuilder(3).apply {
                    moveTo(19f, 11f)
                    arcToRelative(1f, 1f, true, false, -2f, 0f)
                    arcToRelative(5f, 5f, false, true, -10f, 0f)
                    arcToRelative(1f, 1f, true, false, -2f, 0f)
                    arcToRelative(7f, 7f, false, false, 6f, 6.92f)
                    verticalLineTo(21f)
                    arcToRelative(1f, 1f, true, false, 2f, 0f)
                    verticalLineToRelative(-3.08f)
                    arcTo(7f, 7f, false, false, 19f, 11f)
                    close()
                }
                builder.addPath(path.nodes, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            // Every path in this case passes the stroke colour and no fill. Outline traced: (4,5),
            // (5,4), (19,4), (20,5), (20,14), a diagonal to (14,20), then (5,20) and (4,19). The
            // diagonal leaves the lower right corner cut off.
            10 -> {
                val builder = p as ImageVectorBuilder
                val path = PathBuilder(3).apply {
                    moveTo(4f, 5f)
                    arcToRelative(1f, 1f, false, true, 1f, -1f)
                    horizontalLineToRelative(14f)
                    arcToRelative(1f, 1f, false, true, 1f, 1f)
                    verticalLineToRelative(9f)
                    lineToRelative(-6f, 6f)
                    horizontalLineTo(5f)
                    arcToRelative(1f, 1f, false, true, -1f, -1f)
                    close()
                }
                builder.addPath(path.nodes, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list = ArrayList<PathNode>(32)
                // The fold starts at (20,14) and ends at (14,20), which are the two ends of the
                // cut corner above. Its path runs (15,14), arc to (14,15), then down 5 units.
                list.add(PathMove(20f, 14f))
                list.add(PathHorizontalRelative(-5f))
                list.add(PathArcRelative(1f, 1f, false, false, -1f, 1f))
                list.add(PathVerticalRelative(5f))
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list1 = ArrayList<PathNode>(32)
                // The horizontal step is only 0.01, so the mark gets nearly all its visible size
                // from the 2f stroke width.
                list1.add(PathMove(8.5f, 10f))
                list1.add(PathHorizontalRelative(0.01f))
                builder.addPath(list1, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list2 = ArrayList<PathNode>(32)
                list2.add(PathMove(13.5f, 10f))
                list2.add(PathHorizontalRelative(0.01f))
                builder.addPath(list2, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list3 = ArrayList<PathNode>(32)
                // A shallow radius-3 arc from (8.5,13.5) to (12.7,13.9), sitting below the two
                // dots at y 10.
                list3.add(PathMove(8.5f, 13.5f))
                list3.add(PathArcRelative(3f, 3f, false, false, 4.2f, 0.4f))
                builder.addPath(list3, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                return Unit
            }
            // A plus sign: a vertical line at x 12 and a horizontal line at y 12, each running
            // from 5 to 19.
            11 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(12f, 5f))
                list.add(PathVertical(19f))
                // These calls pass 1 and 0 as the last two integers, where most stroked paths in
                // other cases pass 1 and 1.
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 0)
                val list1 = ArrayList<PathNode>(32)
                list1.add(PathMove(5f, 12f))
                list1.add(PathHorizontal(19f))
                builder.addPath(list1, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 0)
                return Unit
            }
            // Traced points: (6.6,10.8), (13.2,17.4), (15.4,15.2), (16.4,14.96), (20,15.54),
            // (21,16.54), (21,20), (20,21), (4,3), (7.5,3), (8.5,4), (9.08,7.6), (8.84,8.6). The
            // last relative line returns to (6.6,10.8).
            12 -> {
                val builder = p as ImageVectorBuilder
                val path = PathBuilder(3).apply {
                    moveTo(6.6f, 10.8f)
                    arcToRelative(15.6f, 15.6f, false, false, 6.6f, 6.6f)
                    lineToRelative(2.2f, -2.2f)
                    arcToRelative(1f, 1f, false, true, 1f, -0.24f)
                    arcToRelative(11.4f, 11.4f, false, false, 3.6f, 0.58f)
                    arcToRelative(1f, 1f, false, true, 1f, 1f)
                    verticalLineTo(20f)
                    arcToRelative(1f, 1f, false, true, -1f, 1f)
                    // This is the only absolute arc in the path. It ends at (3,4) whatever the
                    // earlier relative steps added up to, and carries the long radius-17 sweep
                    // across the shape.
                    arcTo(17f, 17f, false, true, 3f, 4f)
                    arcToRelative(1f, 1f, false, true, 1f, -1f)
                    horizontalLineToRelative(3.5f)
                    arcToRelative(1f, 1f, false, true, 1f, 1f)
                    arcToRelative(11.4f, 11.4f, false, false, 0.58f, 3.6f)
                    arcToRelative(1f, 1f, false, true, -0.24f, 1f)
                    lineToRelative(-2.24f, 2.2f)
                    close()
                }
                builder.addPath(path.nodes, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            13 -> {
                val builder = p as ImageVectorBuilder
                // Three filled dots, stacked vertically, with centres at (12,5), (12,12) and
                // (12,19).
                for (y in listOf(5f, 12f, 19f)) {
                    val list = ArrayList<PathNode>(32)
                    list.add(PathMove(13.8f, y))
                    // Moving to x 13.8 and arcing by -3.6 puts the centre at x 12 with radius 1.8.
                    // A full circle takes two half arcs, because an SVG-style arc whose end equals
                    // its start draws nothing.
                    list.add(PathArcRelative(1.8f, 1.8f, true, true, -3.6f, 0f))
                    list.add(PathArcRelative(1.8f, 1.8f, true, true, 3.6f, 0f))
                    list.add(PathClose)
                    builder.addPath(list, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                }
                return Unit
            }
            // A ring of radius 7 centred at (11,11), made of two half arcs starting at (18,11). A
            // separate straight stroke runs from (21,21) to (16.7,16.7).
            14 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(18f, 11f))
                list.add(PathArcRelative(7f, 7f, true, true, -14f, 0f))
                list.add(PathArcRelative(7f, 7f, true, true, 14f, 0f))
                list.add(PathClose)
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list1 = ArrayList<PathNode>(32)
                list1.add(PathMove(21f, 21f))
                list1.add(PathLine(16.7f, 16.7f))
                builder.addPath(list1, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                return Unit
            }
            // An open arch from (9,11) up to (9,7), a radius-4 arc over to (17,7), then down only
            // to (17,8). The right leg stops above the box top at y 11.
            15 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(9f, 11f))
                list.add(PathVertical(7f))
                list.add(PathArcRelative(4f, 4f, false, true, 8f, 0f))
                list.add(PathVerticalRelative(1f))
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                // A box with corners rounded by radius 1, spanning x 5 to 16 and y 11 to 20. Its
                // top-left starts at (6,11), and each arc turns one corner.
                val path = PathBuilder(3).apply {
                    moveTo(6f, 11f)
                    horizontalLineToRelative(9f)
                    arcToRelative(1f, 1f, false, true, 1f, 1f)
                    verticalLineToRelative(7f)
                    arcToRelative(1f, 1f, false, true, -1f, 1f)
                    horizontalLineTo(6f)
                    arcToRelative(1f, 1f, false, true, -1f, -1f)
                    verticalLineToRelative(-7f)
                    arcToRelative(1f, 1f, false, true, 1f, -1f)
                    close()
                }
                builder.addPath(path.nodes, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                return Unit
            }
            // A filled triangle with corners (8,5), (8,19) and (19,12).
            16 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(8f, 5f))
                list.add(PathVerticalRelative(14f))
                list.add(PathLineRelative(11f, -7f))
                list.add(PathClose)
                builder.addPath(list, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            // Five stroked paths. The first three (a line at y 6 from 3 to 21, a handle and a
            // body) pass 1,1 as the last integers, and the two inner lines pass 1,0.
            17 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(3f, 6f))
                list.add(PathHorizontalRelative(18f))
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                // The handle runs (8,6), (8,4), arc to (9,3), (15,3), arc to (16,4), down to
                // (16,6). Both ends sit on the y 6 line.
                val list1 = ArrayList<PathNode>(32)
                list1.add(PathMove(8f, 6f))
                list1.add(PathVertical(4f))
                list1.add(PathArcRelative(1f, 1f, false, true, 1f, -1f))
                list1.add(PathHorizontalRelative(6f))
                list1.add(PathArcRelative(1f, 1f, false, true, 1f, 1f))
                list1.add(PathVerticalRelative(2f))
                builder.addPath(list1, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                // The body runs (5,6), (6,20), arc to (8,22), (16,22), arc to (18,20), (19,6). It
                // is left open, so its top edge comes only from the y 6 line.
                val list2 = ArrayList<PathNode>(32)
                list2.add(PathMove(5f, 6f))
                list2.add(PathLineRelative(1f, 14f))
                list2.add(PathArcRelative(2f, 2f, false, false, 2f, 2f))
                list2.add(PathHorizontalRelative(8f))
                list2.add(PathArcRelative(2f, 2f, false, false, 2f, -2f))
                list2.add(PathLineRelative(1f, -14f))
                builder.addPath(list2, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list3 = ArrayList<PathNode>(32)
                list3.add(PathMove(10f, 11f))
                list3.add(PathVerticalRelative(6f))
                builder.addPath(list3, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 0)
                val list4 = ArrayList<PathNode>(32)
                list4.add(PathMove(14f, 11f))
                list4.add(PathVerticalRelative(6f))
                builder.addPath(list4, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 0)
                return Unit
            }
            // A stroked ring of radius 9 centred at (12,12), a radius-4 arc from (8.5,14.5) to
            // (15.5,14.5), and two dots.
            18 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(21f, 12f))
                list.add(PathArcRelative(9f, 9f, true, true, -18f, 0f))
                list.add(PathArcRelative(9f, 9f, true, true, 18f, 0f))
                list.add(PathClose)
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list1 = ArrayList<PathNode>(32)
                list1.add(PathMove(8.5f, 14.5f))
                list1.add(PathArcRelative(4f, 4f, false, false, 7f, 0f))
                builder.addPath(list1, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list2 = ArrayList<PathNode>(32)
                // The two dots use fill, not stroke. Each is a radius-0.7 circle centred at (9,10)
                // and (15,10).
                list2.add(PathMove(9.7f, 10f))
                list2.add(PathArcRelative(0.7f, 0.7f, true, true, -1.4f, 0f))
                list2.add(PathArcRelative(0.7f, 0.7f, true, true, 1.4f, 0f))
                list2.add(PathClose)
                builder.addPath(list2, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                val list3 = ArrayList<PathNode>(32)
                list3.add(PathMove(15.7f, 10f))
                list3.add(PathArcRelative(0.7f, 0.7f, true, true, -1.4f, 0f))
                list3.add(PathArcRelative(0.7f, 0.7f, true, true, 1.4f, 0f))
                list3.add(PathClose)
                builder.addPath(list3, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            // One open stroked path with no Close. Traced: (21.44,11.05), (12.25,20.24),
            // (5.18,13.17), (14.37,3.98), (18.61,8.22), (9.41,17.41), (8,16), (16.49,7.51).
            19 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(21.44f, 11.05f))
                list.add(PathLineRelative(-9.19f, 9.19f))
                list.add(PathArcRelative(5f, 5f, false, true, -7.07f, -7.07f))
                list.add(PathLineRelative(9.19f, -9.19f))
                list.add(PathArcRelative(3f, 3f, false, true, 4.24f, 4.24f))
                list.add(PathLineRelative(-9.2f, 9.19f))
                list.add(PathArcRelative(1f, 1f, false, true, -1.41f, -1.41f))
                list.add(PathLineRelative(8.49f, -8.49f))
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                return Unit
            }
            // Starts at the bottom point (12,21). A curve runs to (6,11), a large radius-6 arc
            // crosses to (18,11), and a second curve runs back to (12,21).
            20 -> {
                val builder = p as ImageVectorBuilder
                val list = ArrayList<PathNode>(32)
                list.add(PathMove(12f, 21f))
                // Control points of RelativeCurveTo are offsets from the current point. The first
                // control (0,0) sits on (12,21), and the second sits at (6,15.314). The return
                // curve mirrors this about x 12, with its first control at (18,15.314).
                list.add(PathCurveRelative(0f, 0f, -6f, -5.686f, -6f, -10f))
                list.add(PathArcRelative(6f, 6f, true, true, 12f, 0f))
                list.add(PathCurveRelative(0f, 4.314f, -6f, 10f, -6f, 10f))
                list.add(PathClose)
                builder.addPath(list, 0, null, 1f, PasswordIcons.strokeColor, 2f, 1, 1)
                val list1 = ArrayList<PathNode>(32)
                list1.add(PathMove(14f, 11f))
                list1.add(PathArcRelative(2f, 2f, true, true, -4f, 0f))
                list1.add(PathArcRelative(2f, 2f, true, true, 4f, 0f))
                list1.add(PathClose)
                // The inner ring, radius 2 centred at (12,11), is stroked like the outline but
                // passes 0,0 as its last two integers instead of 1,1.
                builder.addPath(list1, 0, null, 1f, PasswordIcons.strokeColor, 2f, 0, 0)
                return Unit
            }
            // Two filled bars, x 6 to 10 and x 14 to 18, each spanning y 5 to 19. They are two
            // subpaths in one PathBuilder, so they reach addPath in a single call.
            21 -> {
                val builder = p as ImageVectorBuilder
                val path = PathBuilder(3).apply {
                    moveTo(6f, 5f)
                    horizontalLineToRelative(4f)
                    verticalLineToRelative(14f)
                    horizontalLineToRelative(-4f)
                    close()
                    moveTo(14f, 5f)
                    horizontalLineToRelative(4f)
                    verticalLineToRelative(14f)
                    horizontalLineToRelative(-4f)
                    close()
                }
                builder.addPath(path.nodes, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            // Traced: (4,5), (15,5), arc to (17,7), (17,9.2), then a wedge out to (21,6.8) and
            // (21,17.2), back to (17,14.8). From there it goes down to (17,17), arc to (15,19),
            // (4,19), arc to (2,17), up to (2,7), and arc to the start.
            22 -> {
                val builder = p as ImageVectorBuilder
                val path = PathBuilder(3).apply {
                    moveTo(4f, 5f)
                    horizontalLineToRelative(11f)
                    arcToRelative(2f, 2f, false, true, 2f, 2f)
                    verticalLineToRelative(2.2f)
                    // The wedge is 4 wide and 10.4 tall on its outer edge, narrowing to the 5.6
                    // gap between y 9.2 and 14.8 where it meets the body.
                    lineToRelative(4f, -2.4f)
                    verticalLineToRelative(10.4f)
                    lineToRelative(-4f, -2.4f)
                    verticalLineTo(17f)
                    arcToRelative(2f, 2f, false, true, -2f, 2f)
                    horizontalLineTo(4f)
                    arcToRelative(2f, 2f, false, true, -2f, -2f)
                    verticalLineTo(7f)
                    arcToRelative(2f, 2f, false, true, 2f, -2f)
                    close()
                }
                builder.addPath(path.nodes, 0, PasswordIcons.fillColor, 1f, null, 0f, 0, 0)
                return Unit
            }
            else -> error("IconBuilderLambda case $caseIndex is outside the build")
        }
    }
}
