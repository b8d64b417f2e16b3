/*
 * Packs many unrelated one-argument callbacks into one Function1, and the arity field chooses the
 * behaviour on each call. The argument arrives untyped and each branch casts it, so a wrong
 * argument type for a given arity throws ClassCastException. Some branches extract a key or a
 * badge count, some configure a JSON or navigation builder, and most add vector paths to an
 * ImageVector.Builder using the shared PasswordIcons colours. Branches that only configure or draw
 * return Unit; the others return the value they read.
 */
package app.chat

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode.Close
import androidx.compose.ui.graphics.vector.PathNode.CurveTo
import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo
import androidx.compose.ui.graphics.vector.PathNode.LineTo
import androidx.compose.ui.graphics.vector.PathNode.MoveTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeArcTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeCurveTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.navigation.BottomBarBadges
import app.ui.PasswordIcons
import kotlinx.serialization.json.JsonBuilder

class UiDispatchLambda(
    val arity: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val it = p1
        // Any arity without its own branch falls to the last branch, which treats the argument as
        // an ImageVector.Builder.
        return when (arity) {
        // Arities 1, 25 and 26 name classes that exist nowhere: UiDispatchLambdaRest.kt, outside the build.
        // The local id is used as the key for a queued message.
        0 -> { val qm = it as QueuedMessage; qm.localId }
        // Formats one byte as two lowercase hex digits; for a Byte, %x gives the unsigned value,
        // so -1 becomes ff and 10 becomes 0a.
        2 -> { val b = it as Byte; "%02x".format(b) }
        // Turns on lenient parsing for the Json instance being built, so input such as unquoted
        // keys is accepted.
        3 -> { val j = it as JsonBuilder; j.isLenient = true; Unit }
        // Eye with a slash
        4 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(2f, 12f), CurveTo(2f, 12f, 5.5f, 5f, 12f, 5f), RelativeCurveTo(6.5f, 0f, 10f, 7f, 10f, 7f), RelativeCurveTo(0f, 0f, -3.5f, 7f, -10f, 7f), RelativeCurveTo(-6.5f, 0f, -10f, -7f, -10f, -7f), Close), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
// A closed circle of radius 3 centred at (12,12), drawn as two half-arcs from (15,12) to (9,12)
// and back.
b.addPath(listOf(MoveTo(15f, 12f), RelativeArcTo(3f, 3f, 0f, true, true, -6f, 0f), RelativeArcTo(3f, 3f, 0f, true, true, 6f, 0f), Close), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
// A diagonal from (4,4) to (20,20), added last so it is drawn over the two shapes before it.
b.addPath(listOf(MoveTo(4f, 4f), LineTo(20f, 20f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
Unit }
// A filled closed shape, symmetric about x = 12, running from a point at (12,20.5) up through two
// lobes that meet at (12,7.3).
5 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(12f, 20.5f), CurveTo(12f, 20.5f, 3.5f, 15.4f, 3.5f, 9.6f), CurveTo(3.5f, 6.9f, 5.6f, 5f, 8f, 5f), RelativeCurveTo(1.6f, 0f, 3.1f, 0.9f, 4f, 2.3f), CurveTo(12.9f, 5.9f, 14.4f, 5f, 16f, 5f), RelativeCurveTo(2.4f, 0f, 4.5f, 1.9f, 4.5f, 4.6f), RelativeCurveTo(0f, 5.8f, -8.5f, 10.9f, -8.5f, 10.9f), Close), fill = PasswordIcons.fillColor)
Unit }
// PathBuilder is used here for its arc commands. Tracing the steps gives a stem from x 11 to 13
// that reaches y 21, and a crossbar from x 8 to 16 between y 16 and 18.
6 -> { val b = it as ImageVector.Builder; val group = PathBuilder().apply {
    moveTo(12f, 2f)
    arcToRelative(6f, 6f, 0f, false, true, 1f, 11.9f)
    verticalLineTo(16f)
    horizontalLineToRelative(3f)
    verticalLineToRelative(2f)
    horizontalLineToRelative(-3f)
    verticalLineToRelative(3f)
    horizontalLineToRelative(-2f)
    verticalLineToRelative(-3f)
    horizontalLineTo(8f)
    verticalLineToRelative(-2f)
    horizontalLineToRelative(3f)
    verticalLineToRelative(-2.1f)
    arcTo(6f, 6f, 0f, false, true, 12f, 2f)
    close()
    // A second closed subpath in the same path: a radius-4 circle through (12,4) and (12,12).
    moveTo(12f, 4f)
    arcToRelative(4f, 4f, 0f, true, false, 0f, 8f)
    arcToRelative(4f, 4f, 0f, false, false, 0f, -8f)
    close()
}
b.addPath(group.nodes, fill = PasswordIcons.fillColor)
Unit }
// A horizontal stroke from (19,12) to (5,12), then an open V from (12,19) through (5,12) to
// (12,5), with its tip on the line's left end.
7 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(19f, 12f), HorizontalTo(5f), MoveTo(12f, 19f), RelativeLineTo(-7f, -7f), RelativeLineTo(7f, -7f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
Unit }
// Eye
8 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(2f, 12f), CurveTo(2f, 12f, 5.5f, 5f, 12f, 5f), RelativeCurveTo(6.5f, 0f, 10f, 7f, 10f, 7f), RelativeCurveTo(0f, 0f, -3.5f, 7f, -10f, 7f), RelativeCurveTo(-6.5f, 0f, -10f, -7f, -10f, -7f), Close), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
// The same outline and radius-3 circle as branch 4, without the diagonal.
b.addPath(listOf(MoveTo(15f, 12f), RelativeArcTo(3f, 3f, 0f, true, true, -6f, 0f), RelativeArcTo(3f, 3f, 0f, true, true, 6f, 0f), Close), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
Unit }
// An open two-segment stroke (9,6) to (15,12) to (9,18), with the tip pointing right.
9 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(9f, 6f), RelativeLineTo(6f, 6f), RelativeLineTo(-6f, 6f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
Unit }
// Two crossing strokes, (7,7) to (17,17) and (17,7) to (7,17), each a separate subpath and wider
// at 2.2.
10 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(7f, 7f), RelativeLineTo(10f, 10f), MoveTo(17f, 7f), LineTo(7f, 17f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 2.2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Miter)
Unit }
// An open V from (6,9) through (12,15) to (18,9), with the tip pointing down.
11 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(6f, 9f), RelativeLineTo(6f, 6f), RelativeLineTo(6f, -6f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
Unit }
// A closed outline, symmetric about x = 12, spanning y 3.2 to 17.4, whose flat bottom edge runs
// 12.4 from x 5.8 to 18.2.
12 -> { val b = it as ImageVector.Builder; b.addPath(PathBuilder().apply {
    moveTo(12f, 3.2f)
    curveToRelative(-3.2f, 0f, -5.5f, 2.4f, -5.5f, 5.6f)
    verticalLineToRelative(3.4f)
    curveToRelative(0f, 1.4f, -0.5f, 2.7f, -1.4f, 3.7f)
    curveToRelative(-0.5f, 0.6f, -0.1f, 1.5f, 0.7f, 1.5f)
    horizontalLineToRelative(12.4f)
    curveToRelative(0.8f, 0f, 1.2f, -0.9f, 0.7f, -1.5f)
    curveToRelative(-0.9f, -1.0f, -1.4f, -2.3f, -1.4f, -3.7f)
    verticalLineTo(8.8f)
    curveTo(17.5f, 5.6f, 15.2f, 3.2f, 12f, 3.2f)
    close()
}.nodes, stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
// A separate open curve below it, dipping from (9.9,19.8) to (12,21.2) and back up to (14.1,19.8).
b.addPath(listOf(MoveTo(9.9f, 19.8f), RelativeCurveTo(0.4f, 0.9f, 1.2f, 1.4f, 2.1f, 1.4f), RelativeCurveTo(0.9f, 0f, 1.7f, -0.5f, 2.1f, -1.4f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
Unit }
// An outer square corner from (14,3) to (21,10), joined by diagonal segments to a radius-6 arc;
// the second subpath is a radius-4 circle through (10,11) and (10,19).
13 -> { val b = it as ImageVector.Builder; val group = PathBuilder().apply {
    moveTo(14f, 3f)
    horizontalLineToRelative(7f)
    verticalLineToRelative(7f)
    horizontalLineToRelative(-2f)
    verticalLineTo(6.4f)
    lineToRelative(-4f, 4f)
    arcTo(6f, 6f, 0f, true, true, 13.6f, 9f)
    lineToRelative(4f, -4f)
    horizontalLineTo(14f)
    verticalLineTo(3f)
    close()
    moveTo(10f, 11f)
    arcToRelative(4f, 4f, 0f, true, false, 0f, 8f)
    arcToRelative(4f, 4f, 0f, false, false, 0f, -8f)
    close()
}
b.addPath(group.nodes, fill = PasswordIcons.fillColor)
Unit }
// These return the badge fields as they are, with no defaulting.
14 -> (it as BottomBarBadges).demandes
15 -> (it as BottomBarBadges).messages
// Only checks that the argument is a String, so anything else throws; returns Unit.
16 -> { it as String; Unit }
// Arities 17 to 19 share one body: navigation reuses a destination already on top of the back
// stack instead of pushing a copy.
17 -> { val b = it as NavOptionsBuilder; b.launchSingleTop = true; Unit }
18 -> { val b = it as NavOptionsBuilder; b.launchSingleTop = true; Unit }
19 -> { val b = it as NavOptionsBuilder; b.launchSingleTop = true; Unit }
// Makes popUpTo also remove its target destination, not just the entries above it.
20 -> { val x = it as PopUpToBuilder; x.inclusive = true; Unit }
21 -> { it as String; Unit }
// A circle from PasswordIcons.addCircle at (11,11), radius 6.5, plus a short stroke from (20,20)
// to (16.4,16.4).
22 -> { val b = it as ImageVector.Builder; val circle = PathBuilder()
PasswordIcons.addCircle(circle, 11f, 11f, 6.5f)
b.addPath(circle.nodes, stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f)
b.addPath(listOf(MoveTo(20f, 20f), RelativeLineTo(-3.6f, -3.6f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round)
Unit }
// Still casts, so a non-BottomBarBadges argument throws, but always returns 0.
23 -> { it as BottomBarBadges; 0 }
// Identity: returns the argument unchanged, whatever its type.
24 -> it
// Ignores the argument, including null, and returns Unit.
27 -> Unit
// A filled capsule centred on x = 12, spanning x 9 to 15 and y 3 to 15, crossed by a 2.0-wide
// stroke from (4,3) to (20,21).
28 -> { val b = it as ImageVector.Builder; b.addPath(listOf(MoveTo(12f, 15f), RelativeArcTo(3f, 3f, 0f, false, false, 3f, -3f), VerticalTo(6f), RelativeArcTo(3f, 3f, 0f, false, false, -6f, 0f), RelativeVerticalTo(6f), RelativeArcTo(3f, 3f, 0f, false, false, 3f, 3f), Close), fill = PasswordIcons.fillColor)
b.addPath(listOf(MoveTo(4f, 3f), LineTo(20f, 21f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round)
Unit }
else -> { val b = it as ImageVector.Builder; b.addPath(PathBuilder().apply {
    moveTo(4f, 5f)
    horizontalLineToRelative(11f)
    arcToRelative(2f, 2f, 0f, false, true, 2f, 2f)
    verticalLineToRelative(2.2f)
    lineToRelative(4f, -2.4f)
    verticalLineToRelative(10.4f)
    lineToRelative(-4f, -2.4f)
    verticalLineTo(17f)
    arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
    horizontalLineTo(4f)
    arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
    verticalLineTo(7f)
    arcToRelative(2f, 2f, 0f, false, true, 2f, -2f)
    close()
}.nodes, fill = PasswordIcons.fillColor)
// Drawn after the fill, so this diagonal from (3,3) to (21,21) lies on top of it.
b.addPath(listOf(MoveTo(3f, 3f), LineTo(21f, 21f)), stroke = PasswordIcons.strokeColor, strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round)
Unit }
}
    }
}
