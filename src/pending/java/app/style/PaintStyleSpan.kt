/*
 * Text span that sets the paint to fill or stroke from a PaintStyle whenever the text is drawn.
 * For a stroke it copies width and miter, maps the integer join and cap codes, and clears any path
 * effect.
 */
package app.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import app.graphics.FillStyle
import app.graphics.PaintStyle
import app.graphics.StrokeStyle

class PaintStyleSpan(val style: PaintStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        if (paint == null) return
        when (val current = style) {
            // Fill changes only the style, so width, join and cap keep whatever the paint already
            // had.
            FillStyle -> paint.style = Paint.Style.FILL

            is StrokeStyle -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = current.width
                paint.strokeMiter = current.miter
                // Valeurs inconnues : MITER / BUTT par défaut.
                paint.strokeJoin = when (current.join) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                paint.strokeCap = when (current.cap) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Cleared so that no path effect already on this paint changes how the stroke is
                // drawn.
                paint.pathEffect = null
            }
        }
    }
}
