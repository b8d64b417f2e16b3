/*
 * Builds int tables, once during class initialization, that turn enum ordinals into switch case
 * numbers for DeliveryStatus, MessageKind, MemberRole, AttachmentType, RequestState, CallStatus
 * and ConversationKind. Each table is sized from its enum's values(), so every ordinal has a slot,
 * and each entry is filled by its own guarded store. Only the DeliveryStatus table is assigned to
 * the public field; the other tables stay local to the initializer.
 */
package app.chat;

import app.data.model.AttachmentType;
import app.data.model.CallStatus;
import app.data.model.MemberRole;
import app.data.model.MessageKind;
import app.data.model.RequestState;

/** Ordinal lookup tables used by enum switches. */
public abstract class ChatEnumMappings {

    /**
     * A switch on a DeliveryStatus value indexes this array by ordinal. Ordinal 2 reads 1 and
     * selects case 1, and any ordinal from 3 up reads 0 and falls to the default branch.
     */
    public static final int[] $SwitchMap$app$chat$DeliveryStatus;

    static {
        // Each table maps an enum ordinal to a case number starting at 1. Unlisted ordinals stay 0
        // and reach a switch's default branch.
        int[] deliveryStatusMap = new int[DeliveryStatus.values().length];
        try {
            // Catching NoSuchFieldError lets initialization go on when a constant is absent at
            // runtime; that entry stays 0. An index at or beyond values().length throws
            // ArrayIndexOutOfBoundsException, which these catches do not handle.
            deliveryStatusMap[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The SENT read is linked before the store below, so a missing constant throws here
            // and this entry is skipped.
            DeliveryStatus sent = DeliveryStatus.SENT;
            deliveryStatusMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DeliveryStatus sent = DeliveryStatus.SENT;
            deliveryStatusMap[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        // MessageKind ordinals 2, 3, 4, 6, 1 and 5 become cases 1 to 6, and ordinal 0 stays 0.
        int[] messageKindMap = new int[MessageKind.values().length];
        try {
            messageKindMap[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The Companion read comes before each store. If Companion is missing, the five later
            // MessageKind entries, at ordinals 3, 4, 6, 1 and 5, stay 0.
            MessageKind.Companion companion = MessageKind.Companion;
            messageKindMap[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageKind.Companion companion = MessageKind.Companion;
            messageKindMap[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageKind.Companion companion = MessageKind.Companion;
            // Storing at index 6 needs at least seven MessageKind constants. With fewer,
            // ArrayIndexOutOfBoundsException escapes and class initialization fails.
            messageKindMap[6] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageKind.Companion companion = MessageKind.Companion;
            messageKindMap[1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            MessageKind.Companion companion = MessageKind.Companion;
            messageKindMap[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        int[] memberRoleMap = new int[MemberRole.values().length];
        // MemberRole ordinals 1 and 2 become cases 1 and 2. Ordinal 0 stays 0 and reaches the
        // default branch.
        try {
            memberRoleMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MemberRole.Companion companion = MemberRole.Companion;
            memberRoleMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        // AttachmentType ordinals 1, 0, 2, 3, 6 and 7 become cases 1 to 6, and ordinals 4 and 5
        // stay 0.
        int[] attachmentTypeMap = new int[AttachmentType.values().length];
        try {
            attachmentTypeMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            AttachmentType.Companion companion = AttachmentType.Companion;
            attachmentTypeMap[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            AttachmentType.Companion companion = AttachmentType.Companion;
            attachmentTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            AttachmentType.Companion companion = AttachmentType.Companion;
            attachmentTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            AttachmentType.Companion companion = AttachmentType.Companion;
            attachmentTypeMap[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            AttachmentType.Companion companion = AttachmentType.Companion;
            // Index 7 needs at least eight AttachmentType constants, which is the largest index
            // any table here uses.
            attachmentTypeMap[7] = 6;
        } catch (NoSuchFieldError e) {
        }
        int[] requestStateMap = new int[RequestState.values().length];
        // RequestState ordinals 0 to 4 map in order to cases 1 to 5, so each listed case number is
        // the ordinal plus one.
        try {
            requestStateMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            RequestState.Companion companion = RequestState.Companion;
            requestStateMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            RequestState.Companion companion = RequestState.Companion;
            requestStateMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            RequestState.Companion companion = RequestState.Companion;
            requestStateMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            RequestState.Companion companion = RequestState.Companion;
            requestStateMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        int[] callStatusMap = new int[CallStatus.values().length];
        // CallStatus uses the same plus-one layout, with ordinals 0 to 3 becoming cases 1 to 4.
        try {
            callStatusMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CallStatus.Companion companion = CallStatus.Companion;
            callStatusMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CallStatus.Companion companion = CallStatus.Companion;
            callStatusMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CallStatus.Companion companion = CallStatus.Companion;
            callStatusMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Switches reading this field get the DeliveryStatus table, where ordinals 2, 1 and 0 map
        // to cases 1 to 3.
        $SwitchMap$app$chat$DeliveryStatus = deliveryStatusMap;
        // This table is built after the public field is assigned. Its ConversationKind ordinals 0
        // and 1 become cases 1 and 2.
        int[] conversationKindMap = new int[ConversationKind.values().length];
        try {
            conversationKindMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // A missing REQUEST constant leaves ordinal 1 at 0, while ordinal 0 keeps case 1
            // because its store has no field read.
            ConversationKind request = ConversationKind.REQUEST;
            conversationKindMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
