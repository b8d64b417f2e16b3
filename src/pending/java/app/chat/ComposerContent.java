/*
 * Forwards thirteen stored values to ComposeHelpers.ConversationMessageItem each time it is
 * invoked with a composer, so the call can be repeated from a two-argument function. It has no
 * switching_field, so there is a single target. The constructor's last int is kept as $changed.
 */
package app.chat;

import app.ui.components.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposerContent implements Function2 {
    public final String $secondaryLabel;
    public final String $counterState;
    public final boolean $state;
    public final Double $currentActive;
    public final boolean $isRecording;
    public final boolean $showRec;
    public final String $recLabel;
    public final Function0 $onAction;
    public final Function0 $onCancel;
    public final Function0 $onConfirm;
    public final Function0 $onBack;
    public final Function0 $onEdit;
    public final Function0 $onDone;
    public final int $changed;

    public ComposerContent(String str, String str2, boolean z, Double d, boolean z2, boolean z3, String str3, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, int i) {
        this.$secondaryLabel = str;
        this.$counterState = str2;
        this.$state = z;
        this.$currentActive = d;
        this.$isRecording = z2;
        this.$showRec = z3;
        this.$recLabel = str3;
        this.$onAction = function0;
        this.$onCancel = function02;
        this.$onConfirm = function03;
        this.$onBack = function04;
        this.$onEdit = function05;
        this.$onDone = function06;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 it = (U.o_2) obj;
        // The stored $changed is ORed with 1 before it goes to U.b_2.D; for example, a $changed of
        // 6 becomes 7, and 7 stays 7.
        int updateChangedFlags = U.b_2.D(this.$changed | 1);
        // Arguments are passed in constructor order, so any change to the order of fields or
        // parameters must be matched in this call.
        ComposeHelpers.ConversationMessageItem(this.$secondaryLabel, this.$counterState, this.$state, this.$currentActive, this.$isRecording, this.$showRec, this.$recLabel, this.$onAction, this.$onCancel, this.$onConfirm, this.$onBack, this.$onEdit, this.$onDone, it, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
