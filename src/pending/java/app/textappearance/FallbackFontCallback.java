/*
 * AppUtils callback that wraps another one for a single paint. A code passes through unchanged. A
 * delivered typeface is first applied to the paint through TextAppearance.applyToPaint, using the
 * stored context, and only then forwarded, so the delegate sees a paint that already uses it.
 */
package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.util3.AppUtils;

public final class FallbackFontCallback extends AppUtils {
    public final Context context;
    public final AppUtils delegate;
    public final TextPaint paint;
    public final TextAppearance textAppearance;

    public FallbackFontCallback(TextAppearance textAppearance2, Context context2, TextPaint textPaint, AppUtils callback) {
        this.textAppearance = textAppearance2;
        this.context = context2;
        this.paint = textPaint;
        this.delegate = callback;
    }

    @Override
    public final void setAlphaValue(int i) {
        this.delegate.setAlphaValue(i);
    }

    @Override
    public final void setTypefaceStyle(Typeface typeface, boolean z) {
        this.textAppearance.applyToPaint(this.context, this.paint, typeface);
        this.delegate.setTypefaceStyle(typeface, z);
    }
}
