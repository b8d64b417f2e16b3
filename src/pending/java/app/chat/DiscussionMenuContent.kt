package app.chat;

import app.theme.AppColors;
import app.theme.LocalAppColors;
import app.ui.PasswordIcons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Icons and labels of the discussion screen, one per switching_field value
public final class DiscussionMenuContent implements Function2 {
    /**
     * MenuComposables wraps these shared instances. Each number must match a switch case, e.g.
     * BACK_ICON is 5 and case 5 draws the "Retour" icon.
     */
    public static final DiscussionMenuContent VIDEO_ICON = new DiscussionMenuContent(3);
    public static final DiscussionMenuContent BACK_ICON = new DiscussionMenuContent(5);
    public static final DiscussionMenuContent AUDIO_ICON = new DiscussionMenuContent(0);
    public static final DiscussionMenuContent CLOSE_LABEL = new DiscussionMenuContent(6);
    public static final DiscussionMenuContent GALLERY_LABEL = new DiscussionMenuContent(2);
    public static final DiscussionMenuContent SHARES_LABEL = new DiscussionMenuContent(1);
    public static final DiscussionMenuContent MORE_ICON = new DiscussionMenuContent(4);
    public final int switching_field;

    public DiscussionMenuContent(int i) {
        this.switching_field = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0: {
                U.o_2 it = (U.o_2) obj;
                // Every branch starts with this test. When the low two bits of the second argument
                // equal 2 and it.B() is true, it.R() runs and nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && it.B()) {
                    it.R();
                } else {
                    t0.e_2 it2 = (t0.e_2) VideoStrings.audioIcon.getValue();
                    long j = ((R.H_2) it.k(R.J_2.a)).a;
                    // The size here is 20 and the video icon's is 22. Both take their tint from
                    // field a; cases 4 and 5 use field q instead.
                    R.Z_2.a(it2, "Appel audio", androidx.compose.foundation.layout.c_2.m(g0.o_2.b, 20), j, it, 432, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                U.o_2 $composer = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && $composer.B()) {
                    $composer.R();
                } else {
                    // Cases 1 and 2 differ only in their text. The closing label also passes
                    // c.accent, and its last argument becomes 131066 instead of 131070.
                    R.d2_2.b("Partages", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                U.o_2 it = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && it.B()) {
                    it.R();
                } else {
                    R.d2_2.b("Galerie", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                U.o_2 it = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && it.B()) {
                    it.R();
                } else {
                    t0.e_2 icon = VideoStrings.videoIcon();
                    long j = ((R.H_2) it.k(R.J_2.a)).a;
                    R.Z_2.a(icon, "Appel vidéo", androidx.compose.foundation.layout.c_2.m(g0.o_2.b, 22), j, it, 432, 0);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                U.o_2 it = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && it.B()) {
                    it.R();
                } else {
                    // Cases 4 and 5 pass null for the size modifier, along with 48 and 4 in place
                    // of 432 and 0.
                    R.Z_2.a((t0.e_2) VideoStrings.moreIcon.getValue(), "Actions de la discussion", null, ((R.H_2) it.k(R.J_2.a)).q, it, 48, 4);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                U.o_2 it = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && it.B()) {
                    it.R();
                } else {
                    R.Z_2.a(PasswordIcons.passwordIcon(), "Retour", null, ((R.H_2) it.k(R.J_2.a)).q, it, 48, 4);
                }
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 it = (U.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && it.B()) {
                    it.R();
                } else {
                    // X(...) and p(false) enclose the colour read, so keep them paired if the read
                    // moves.
                    it.X(-1052559168);
                    AppColors c = (AppColors) it.k(LocalAppColors.current);
                    it.p(false);
                    R.d2_2.b("Clore la discussion", null, c.accent, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 131066);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
