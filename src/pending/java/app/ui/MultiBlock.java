/*
 * Serves four composables from one class, chosen by kind: 0 draws a section header, 1 the search
 * criteria screen, 2 the profile screen, and 3 or any other value the crop dialog. Three
 * constructors fill the same five Object fields with different types. invoke casts them back
 * according to kind, then forwards them with the composer and two flag words.
 */
package app.ui;

import android.net.Uri;
import app.criteria.SearchPreferencesViewModel;
import app.emoji.ComposeUtilsKt;
import app.fiche.FicheViewModel;
import app.photo.crop.ImageUtils;
import app.ui.profile.MatchingScreensKt;

public final class MultiBlock implements b7.e_2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object extra;
    public final Object owner;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Always selects kind 3: primary holds the Uri, secondary a b7.a_2 action, tertiary a b7.c_2
     * function, extra the Float and owner the String.
     */
    public MultiBlock(Uri uri, b7.a_2 action, b7.c_2 function1, Float f9, String str, int i2, int i9) {
        this.kind = 3;
        this.primary = uri;
        this.secondary = action;
        this.tertiary = function1;
        this.extra = f9;
        this.owner = str;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    /**
     * Kind comes from the last parameter. It must be 1 with a SearchPreferencesViewModel or 2 with
     * a FicheViewModel, because invoke casts owner to that type. Any other kind falls to the crop
     * branch, which casts primary to Uri.
     */
    public MultiBlock(androidx.lifecycle.Y_2 viewModel, b7.a_2 action, b7.a_2 action2, M6.e_2 function, b7.a_2 action3, int i2, int i9, int i10) {
        this.kind = i10;
        this.owner = viewModel;
        this.primary = action;
        this.secondary = action2;
        // This M6.e_2 is cast to b7.a_2 for kind 1 and to b7.c_2 for kind 2, so it must already
        // have the matching type.
        this.tertiary = function;
        this.extra = action3;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    /**
     * Always selects kind 0. The first string goes to owner, the second to primary and the
     * modifier to secondary, which is the argument order SectionHeader receives.
     */
    public MultiBlock(String str, g0.r_2 modifier2, String str2, BannerStyle bannerStyle, c0.d_2 slot, int i2, int i9) {
        this.kind = 0;
        this.owner = str;
        this.secondary = modifier2;
        this.primary = str2;
        this.tertiary = bannerStyle;
        this.extra = slot;
        this.changedFlags = i2;
        this.defaultFlags = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.o_2 composer = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags = U.b_2.D(this.changedFlags | 1);
                BannerStyle bannerStyle = (BannerStyle) this.tertiary;
                c0.d_2 slot = (c0.d_2) this.extra;
                int i2 = this.defaultFlags;
                ComposeUtilsKt.SectionHeader((String) this.owner, (g0.r_2) this.secondary, (String) this.primary, bannerStyle, slot, composer, iChangedFlags, i2);
                return M6.z_2.a;
            case 1:
                U.o_2 composer2 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags2 = U.b_2.D(this.changedFlags | 1);
                b7.a_2 action = (b7.a_2) this.extra;
                int i9 = this.defaultFlags;
                MatchingScreensKt.SearchCriteriaScreen((SearchPreferencesViewModel) this.owner, (b7.a_2) this.primary, (b7.a_2) this.secondary, (b7.a_2) this.tertiary, action, composer2, iChangedFlags2, i9);
                return M6.z_2.a;
            case 2:
                U.o_2 composer3 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags3 = U.b_2.D(this.changedFlags | 1);
                b7.a_2 action2 = (b7.a_2) this.extra;
                int i10 = this.defaultFlags;
                app.fiche.ProfileScreensKt.ProfileScreen((FicheViewModel) this.owner, (b7.a_2) this.primary, (b7.a_2) this.secondary, (b7.c_2) this.tertiary, action2, composer3, iChangedFlags3, i10);
                return M6.z_2.a;
            default:
                U.o_2 composer4 = (U.o_2) obj;
                ((Integer) obj2).getClass();
                int iChangedFlags4 = U.b_2.D(this.changedFlags | 1);
                Uri uri = (Uri) this.primary;
                String str = (String) this.owner;
                int i11 = this.defaultFlags;
                ImageUtils.CropDialog(uri, (b7.a_2) this.secondary, (b7.c_2) this.tertiary, (Float) this.extra, str, composer4, iChangedFlags4, i11);
                return M6.z_2.a;
        }
    }
}
