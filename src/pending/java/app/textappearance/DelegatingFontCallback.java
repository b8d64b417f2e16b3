/*
 * Adapter that receives font-loading results for a TextAppearance and relays them to an AppUtils
 * callback. Both paths mark the appearance resolved before forwarding. d passes its code on
 * through setAlphaValue. e first applies the appearance's textStyle to the typeface, caches the
 * result and forwards it with false.
 */
package app.textappearance;

import android.graphics.Typeface;

import app.util3.AppUtils;

import r1.b_2;

public final class DelegatingFontCallback extends b_2 {
    public final AppUtils delegate;
    public final TextAppearance textAppearance;

    public DelegatingFontCallback(TextAppearance textAppearance2, AppUtils callback) {
        this.textAppearance = textAppearance2;
        this.delegate = callback;
    }

    @Override
    public final void d(int i) {
        this.textAppearance.fontResolved = true;
        this.delegate.setAlphaValue(i);
    }

    @Override
    public final void e(Typeface typeface) {
        Typeface create = Typeface.create(typeface, this.textAppearance.textStyle);
        this.textAppearance.resolvedTypeface = create;
        this.textAppearance.fontResolved = true;
        AppUtils callback = this.delegate;
        Typeface typeface2 = this.textAppearance.resolvedTypeface;
        callback.setTypefaceStyle(typeface2, false);
    }
}
