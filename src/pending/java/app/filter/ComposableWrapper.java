/*
 * A two-argument callback that calls one of three UI functions, chosen by $switching_field:
 * ChatComponents.PhotoCard, ChatMediaKt.sharedScreen or ProfileScreensKt.PhotoSection. Its Object
 * fields hold different types in each variant and are cast back when invoked. The first argument
 * is cast to U.o_2 and the second is ignored. The stored $$changed value is ORed with 1 and passed
 * through U.b_2.D before every call.
 */
package app.filter;

import app.chat.ChatMediaKt;
import app.chat.ShareFocus;
import app.chat.ThreadViewModel;
import app.chat2.ChatComponents;
import app.data.model.MyProfileDto;
import app.data.model.PublicProfileDto;
import app.fiche.ProfileFormViewModel;
import app.fiche.ProfileScreensKt;
import app.fiche.SubmissionBlockErrors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final int $switching_field;
    public final Object $profile;
    public final boolean $isActive;
    public final Object $action;
    public final Object $dispatch;
    public final int $$changed;

    /**
     * This constructor serves variants 0 and 1: i2 becomes $switching_field, with 0 picking
     * PhotoCard and 1 picking sharedScreen. Any other value falls through to the PhotoSection
     * branch, whose casts expect ProfileFormViewModel, MyProfileDto and SubmissionBlockErrors.
     */
    public ComposableWrapper(Object obj, boolean z, Function0 action, Object obj2, int i, int i2) {
        this.$switching_field = i2;
        this.$profile = obj;
        this.$isActive = z;
        this.$action = action;
        this.$dispatch = obj2;
        this.$$changed = i;
    }

    /**
     * $switching_field is fixed at 2. The profile DTO goes into $action and the errors object into
     * $dispatch, matching the argument order the default branch uses.
     */
    public ComposableWrapper(ProfileFormViewModel profileFormViewModel, MyProfileDto myProfileDto, boolean z, SubmissionBlockErrors submissionBlockErrors, int i) {
        this.$switching_field = 2;
        this.$profile = profileFormViewModel;
        this.$action = myProfileDto;
        this.$isActive = z;
        this.$dispatch = submissionBlockErrors;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switching_field) {
            case 0: {
                U.o_2 composer = (U.o_2) obj;
                // Example: with $$changed equal to 6, the value given to U.b_2.D is 7. The low bit
                // is always set here.
                int updateChangedFlags = U.b_2.D(this.$$changed | 1);
                ChatComponents.PhotoCard((PublicProfileDto) this.$profile, this.$isActive, (Function0) this.$action, (g0.r_2) this.$dispatch, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags2 = U.b_2.D(this.$$changed | 1);
                ChatMediaKt.sharedScreen((ThreadViewModel) this.$profile, this.$isActive, (Function0) this.$action, (ShareFocus) this.$dispatch, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags3 = U.b_2.D(this.$$changed | 1);
                ProfileScreensKt.PhotoSection((ProfileFormViewModel) this.$profile, (MyProfileDto) this.$action, this.$isActive, (SubmissionBlockErrors) this.$dispatch, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            }
        }
    }
}
