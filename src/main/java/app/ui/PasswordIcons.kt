package app.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import app.chat.DefaultProvider
import app.support.PathBuilder

/**
 * Shared icons are built on first use through lazy holders, each keyed by its DefaultProvider
 * number.
 */
object PasswordIcons {

    @JvmField val strokeColor = SolidColor(Color.Black)
    @JvmField val fillColor = SolidColor(Color.Black)

    @JvmField val lazyIcon08 = lazy(DefaultProvider(8))

    @JvmField val lazyIcon09 = lazy(DefaultProvider(9))

    @JvmField val lazyIcon10 = lazy(DefaultProvider(10))

    @JvmField val lazyIcon11 = lazy(DefaultProvider(11))

    @JvmField val lazyIcon12 = lazy(DefaultProvider(12))

    @JvmField val lazyIcon13 = lazy(DefaultProvider(13))

    @JvmField val lazyIcon14 = lazy(DefaultProvider(14))

    @JvmField val lazyIcon15 = lazy(DefaultProvider(15))

    @JvmField val lazyIcon16 = lazy(DefaultProvider(16))

    @JvmField val lazyIcon17 = lazy(DefaultProvider(17))

    @JvmField val lazyIcon18 = lazy(DefaultProvider(18))

    @JvmField val lazyIcon19 = lazy(DefaultProvider(19))

    @JvmField val lazyIcon20 = lazy(DefaultProvider(20))

    /**
     * The star, filled (icon 09) or outlined (icon 20). Each holder builds its icon once.
     */
    @JvmStatic fun starIcon(filled: Boolean): ImageVector {
        return if (filled) lazyIcon09.value as ImageVector else lazyIcon20.value as ImageVector
    }

    @JvmStatic fun genderIcon(male: Boolean): ImageVector {
        return if (male) lazyIcon10.value as ImageVector else lazyIcon11.value as ImageVector
    }

    @JvmStatic fun arrowBackIcon(): ImageVector {
        return lazyIcon16.value as ImageVector
    }

    @JvmStatic fun chevronRightIcon(): ImageVector {
        return lazyIcon15.value as ImageVector
    }

    /** The verified seal (icon 14). */
    @JvmStatic val VERIFICATION: ImageVector get() = lazyIcon14.value as ImageVector

    /**
     * All four size arguments of the builder are 24. init fills the builder before it is built, so
     * init must not build it itself.
     */
    @JvmStatic fun buildIcon(name: String, init: (ImageVector.Builder) -> Any?): ImageVector {
        val f = 24.0f
        val builder = newBuilder(name, f, f, f, f)
        init.invoke(builder)
        return builder.build()
    }

    /** The builder's constructor (its sizes in dp), for the Java holders that build an icon themselves. */
    @JvmStatic fun newBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float) =
        ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight)

    /**
     * ImageVector.Builder.addPath as the icon lambdas call it: fill type, fill, fill alpha, stroke,
     * stroke width, then cap and join, each of the three by its value (NonZero/EvenOdd,
     * Butt/Round/Square, Miter/Round/Bevel).
     */
    @JvmStatic fun addPath(
        builder: ImageVector.Builder, pathData: List<PathNode>, fillType: Int, fill: Brush?, fillAlpha: Float,
        stroke: Brush?, strokeLineWidth: Float, cap: Int, join: Int,
    ): ImageVector.Builder = builder.addPath(pathData, fillType, fill, fillAlpha, stroke, strokeLineWidth, cap, join)

    /** Adds a circle of radius [r] around ([cx], [cy]) as two half arcs (one arc back to its start draws nothing). */
    @JvmStatic fun addCircle(path: androidx.compose.ui.graphics.vector.PathBuilder, cx: Float, cy: Float, r: Float) {
        path.moveTo(cx + r, cy)
        path.arcToRelative(r, r, 0f, true, true, -2 * r, 0f)
        path.arcToRelative(r, r, 0f, true, true, 2 * r, 0f)
        path.close()
    }

    @JvmStatic fun addCircle(path: PathBuilder, cx: Float, cy: Float, r: Float) = addCircle(path.builder, cx, cy, r)
}

/** [PasswordIcons.addPath] called on the builder. */
fun ImageVector.Builder.addPath(
    pathData: List<PathNode>, fillType: Int, fill: Brush?, fillAlpha: Float, stroke: Brush?, strokeLineWidth: Float,
    cap: Int, join: Int,
): ImageVector.Builder = addPath(
    pathData, if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero, fill = fill, fillAlpha = fillAlpha,
    stroke = stroke, strokeLineWidth = strokeLineWidth,
    strokeLineCap = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[cap],
    strokeLineJoin = listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[join],
)
