package app.ui

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPath

/**
 * The favourites heart, written from its caller (FavoriteIcon): the icon set's full Heart, or its
 * outline drawn from the same path.
 */
object FavoriteIcons {
    private val full: ImageVector get() = PasswordIcons.lazyIcon19.value as ImageVector

    private val outline by lazy {
        val path = (full.root[0] as VectorPath).pathData
        PasswordIcons.buildIcon("HeartOutline") {
            it.addPath(
                path, stroke = PasswordIcons.strokeColor, strokeLineWidth = 1.7f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round,
            )
        }
    }

    fun heart(filled: Boolean): ImageVector = if (filled) full else outline
}
