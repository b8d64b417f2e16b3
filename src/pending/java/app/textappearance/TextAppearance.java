/*
 * Reads a text-appearance style once and applies its size, color, shadow, letter spacing and
 * typeface to a TextPaint. The typeface is resolved lazily: getFont and fetchFont try the style's
 * font resource and otherwise fall back to a family name or a generic typeface. fontResolved and
 * resolvedTypeface cache the outcome for later calls. updateMeasureState and updateDrawState are
 * the entry points. When the font is not available at once, the paint first gets the fallback and
 * is updated again through FallbackFontCallback.
 */
package app.textappearance;

import app.support.FontUtils;

import app.theme.ColorScheme;

import app.res.StyleableAttrs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.util3.AppUtils;

import r1.j_2;

public final class TextAppearance {
    public final String fontFamily;
    public final int fontId;
    /**
     * Once true, getFont returns the cached typeface without trying again, and fetchFont reports
     * straight to its callback.
     */
    public boolean fontResolved = false;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public Typeface resolvedTypeface;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList textColor;
    public float textSize;
    public final int textStyle;
    public final int typefaceIndex;

    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, StyleableAttrs.TEXT_APPEARANCE);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = ColorScheme.getColorStateList(context, obtainStyledAttributes, 3);
        ColorScheme.getColorStateList(context, obtainStyledAttributes, 4);
        ColorScheme.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        // The default of 1 maps to SANS_SERIF in applyFallbackTypeface.
        this.typefaceIndex = obtainStyledAttributes.getInt(1, 1);
        // Font attribute at index 12, falling back to index 10
        int i2 = 12;
        if (!obtainStyledAttributes.hasValue(12)) {
            i2 = 10;
        }
        this.fontId = obtainStyledAttributes.getResourceId(i2, 0);
        this.fontFamily = obtainStyledAttributes.getString(i2);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = ColorScheme.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        // The first array is recycled before the second lookup and must not be read after this.
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, StyleableAttrs.LETTER_SPACING);
        // Presence is kept apart from the value so that applyToPaint leaves the paint's own
        // spacing alone when the style sets none.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    public final void applyFallbackTypeface() {
        Typeface typeface;
        // The family name is tried only while nothing is resolved yet, so a font that is already
        // loaded is never replaced.
        if (this.resolvedTypeface == null) {
            String str = this.fontFamily;
            if (str != null) {
                this.resolvedTypeface = Typeface.create(str, this.textStyle);
            }
        }
        if (this.resolvedTypeface == null) {
            int i = this.typefaceIndex;
            // Index 1 gives sans serif, 2 gives serif, 3 gives monospace and any other value gives
            // the default typeface, each with textStyle applied.
            if (i == 1) {
                typeface = Typeface.SANS_SERIF;
            } else if (i == 2) {
                typeface = Typeface.SERIF;
            } else if (i != 3) {
                typeface = Typeface.DEFAULT;
            } else {
                typeface = Typeface.MONOSPACE;
            }
            this.resolvedTypeface = Typeface.create(typeface, this.textStyle);
        }
    }

    public final Typeface getFont(Context context) {
        if (this.fontResolved) {
            return this.resolvedTypeface;
        }
        if (!context.isRestricted()) {
            // A missing or unsupported font is skipped silently, any other failure is logged, and
            // both cases go on to the fallback, as does a restricted context.
            try {
                this.resolvedTypeface = j_2.a(context, this.fontId);
                if (this.resolvedTypeface != null) {
                    this.resolvedTypeface = Typeface.create(this.resolvedTypeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            }
        }
        // The fallback runs even after a successful load, but it only fills a null typeface.
        applyFallbackTypeface();
        this.fontResolved = true;
        return this.resolvedTypeface;
    }

    public final void fetchFont(Context context, AppUtils callback) {
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            applyFallbackTypeface();
        }
        int i = this.fontId;
        // With no font resource there is nothing to wait for, so the current typeface counts as
        // final.
        if (i == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            // The true flag marks a typeface that was available at once; DelegatingFontCallback
            // passes false.
            callback.setTypefaceStyle(this.resolvedTypeface, true);
            return;
        }
        try {
            DelegatingFontCallback delegatingFontCallback = new DelegatingFontCallback(this, callback);
            ThreadLocal threadLocal = j_2.a;
            // DelegatingFontCallback marks fontResolved before forwarding, so the deferred path
            // ends in the same cached state.
            if (context.isRestricted()) {
                delegatingFontCallback.a(-4);
            } else {
                j_2.b(context, i, new TypedValue(), 0, delegatingFontCallback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            // Lookup failures also mark the font resolved so later calls stop retrying. They
            // report a code through setAlphaValue: 1 for a missing resource, -3 otherwise.
            this.fontResolved = true;
            callback.setAlphaValue(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            this.fontResolved = true;
            callback.setAlphaValue(-3);
        }
    }

    public final boolean hasFontResource(Context context) {
        Typeface typeface = null;
        int i = this.fontId;
        if (i != 0) {
            ThreadLocal threadLocal = j_2.a;
            if (!context.isRestricted()) {
                // Called with a null callback, so the result only tests availability. A fontId of
                // 0 or a restricted context answers false without the call.
                typeface = j_2.b(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    public final void updateDrawState(Context context, TextPaint textPaint, AppUtils callback) {
        updateMeasureState(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        // Used when textColor is null. Otherwise the paint gets the list's color for its drawable
        // state, or the list's default color.
        int i = -16777216;
        if (colorStateList != null) {
            i = colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor());
        }
        textPaint.setColor(i);
        ColorStateList colorStateList2 = this.shadowColor;
        // Without a shadow color the color is 0, but the shadow layer is still set with the stored
        // radius and offsets.
        int colorForState = colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorForState);
    }

    public final void updateMeasureState(Context context, TextPaint textPaint, AppUtils callback) {
        if (hasFontResource(context)) {
            applyToPaint(context, textPaint, getFont(context));
            return;
        }
        applyFallbackTypeface();
        applyToPaint(context, textPaint, this.resolvedTypeface);
        // The paint already carries the fallback. FallbackFontCallback applies the real typeface
        // to this paint when it arrives and then notifies the caller's callback.
        fetchFont(context, new FallbackFontCallback(this, context, textPaint, callback));
    }

    public final void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface adjusted = FontUtils.applyFontWeightAdjustment(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Simulate the requested style bits the typeface itself lacks
        int i = (~typeface.getStyle()) & this.textStyle;
        boolean z = false;
        // Example: textStyle 3 with a bold typeface (style 1) gives 2, so there is no fake bold
        // but the italic skew of -0.25 is applied.
        textPaint.setFakeBoldText((i & 1) != 0);
        if ((i & 2) != 0) {
            z = true;
        }
        textPaint.setTextSkewX(z ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
