/*
 * Forwards seven stored values (a MessagingInsightsAccess, two booleans, a String, two callbacks
 * and an AccountState) to ComposeHelpers.PresenceStatusSection whenever it is invoked with a
 * composer. Both switching_field values run the same body, so the choice has no effect on the
 * output.
 */
package app.chat;

import app.convex.MessagingInsightsAccess;
import app.ralretor.AccountState;
import app.ui.components.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaSettingsContent implements Function2 {
    public final int switching_field;
    public final MessagingInsightsAccess $label;
    public final boolean $showChatSettingsDialog;
    public final String $removeAllBlockedContacts;
    public final boolean $totalHeightPx;
    public final Function0 $removeReaction;
    public final Function0 $onDismiss;
    public final AccountState $iconVector;

    /**
     * The last argument, i2, picks the branch; the int i before it is accepted but not stored.
     */
    public MediaSettingsContent(MessagingInsightsAccess access, boolean z, String str, boolean z2, Function0 function0, Function0 function02, AccountState accountState, int i, int i2) {
        this.switching_field = i2;
        this.$label = access;
        this.$showChatSettingsDialog = z;
        this.$removeAllBlockedContacts = str;
        this.$totalHeightPx = z2;
        this.$removeReaction = function0;
        this.$onDismiss = function02;
        this.$iconVector = accountState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0: {
                // Only the first argument is read, as the composer.
                U.o_2 composer = (U.o_2) obj;
                // The changed value comes from a fixed constant rather than a stored field, so
                // every call passes the same number to U.b_2.D.
                int changed = U.b_2.D(2097153);
                ComposeHelpers.PresenceStatusSection(this.$label, this.$showChatSettingsDialog, this.$removeAllBlockedContacts, this.$totalHeightPx, this.$removeReaction, this.$onDismiss, this.$iconVector, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                U.o_2 composer = (U.o_2) obj;
                int changed = U.b_2.D(2097153);
                ComposeHelpers.PresenceStatusSection(this.$label, this.$showChatSettingsDialog, this.$removeAllBlockedContacts, this.$totalHeightPx, this.$removeReaction, this.$onDismiss, this.$iconVector, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
