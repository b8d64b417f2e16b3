/*
 * Turns one of two composable calls into a two-argument function by storing every argument in
 * fields and forwarding them when invoked. The constructor used fixes the branch: the one taking
 * IdReviewMineDto sets switching_field to 1, the other sets it to 0, and both ignore their
 * trailing int. The fields are typed loosely as Object or Function so that the two argument lists
 * can share them, and invoke casts each one back to the type its target expects.
 */
package app.chat;

import app.bubble.MessageBubbleComposables;
import app.data.model.IdReviewMineDto;
import app.data.model.VaultItemDto;
import app.fiche.ProfileScreensKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared by two composables: switching_field 0 is the message bubble, 1 the ID document section
public final class AttachmentContent implements Function2 {
    public final int switching_field;
    public final Object $user;
    public final Object $message;
    public final boolean $isOutgoing;
    public final Object $path;
    public final String $state;
    public final boolean $isEnabled;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    public final Function1 $onSelect;
    public final Function $onRetry;

    public AttachmentContent(IdReviewMineDto user, VaultItemDto message, boolean isOutgoing, Float path, String state, boolean isEnabled, Function0 onClick, Function0 onLongClick, Function1 onSelect, Function0 onRetry, int i) {
        // Fixed at 1 whatever i is, so this constructor always selects IdDocumentSection.
        this.switching_field = 1;
        this.$user = user;
        this.$message = message;
        this.$isOutgoing = isOutgoing;
        this.$path = path;
        this.$state = state;
        this.$isEnabled = isEnabled;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$onSelect = onSelect;
        this.$onRetry = onRetry;
    }

    public AttachmentContent(String state, boolean isOutgoing, boolean isEnabled, Function1 onSelect, Function1 user, Function2 path, Function2 onRetry, Function0 onClick, Function1 message, Function0 onLongClick, int i) {
        // Fixed at 0, which selects MessageBubble; here $user, $path, $onRetry and $message hold
        // functions, not data.
        this.switching_field = 0;
        this.$state = state;
        this.$isOutgoing = isOutgoing;
        this.$isEnabled = isEnabled;
        this.$onSelect = onSelect;
        this.$user = user;
        this.$path = path;
        this.$onRetry = onRetry;
        this.$onClick = onClick;
        this.$message = message;
        this.$onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0: {
                // Only the first argument is read, as the composer; the second is ignored.
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags = U.b_2.D(1);
                MessageBubbleComposables.MessageBubble(this.$state, this.$isOutgoing, this.$isEnabled, this.$onSelect, (Function1) this.$user, (Function2) this.$path, (Function2) this.$onRetry, this.$onClick, (Function1) this.$message, this.$onLongClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 composer = (U.o_2) obj;
                int updateChangedFlags = U.b_2.D(1);
                // Each cast restores a type that the first constructor accepted; for example,
                // $path came in as a Float and goes out as one.
                ProfileScreensKt.IdDocumentSection((IdReviewMineDto) this.$user, (VaultItemDto) this.$message, this.$isOutgoing, (Float) this.$path, this.$state, this.$isEnabled, this.$onClick, this.$onLongClick, this.$onSelect, (Function0) this.$onRetry, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
