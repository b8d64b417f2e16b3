/*
 * Builds ten int tables once, during class initialization, that turn an enum constant's position
 * in values() into a small case number, one table each for DeliveryStatus, StatusPreferenceKind,
 * WelcomeMessageType, ProfileVisibility, LivingStandard, WelcomeMessageAudience,
 * WelcomeMessagePageKind, PolygamyArrangement, FilterKind and GalleryMediaKind. Each table is
 * sized to its enum's values() length and filled slot by slot with numbers from 1 upward, so a
 * slot left at Java's default 0 holds no case number. Every slot write sits in its own try block
 * catching NoSuchFieldError. The DeliveryStatus table is the one stored in $EnumSwitchMapping$0.
 */
package app.data.model;

// Ordinal lookup tables used by switches over the model enums.
public abstract class EnumSwitchMaps {
    /**
     * DeliveryStatus table: positions 0, 1 and 2 hold 1, 2 and 3; any further positions stay 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sizing by values().length gives one slot per constant, so the array length follows the
        // enum even when it gains constants; new slots simply stay 0.
        int[] deliveryStatusMap = new int[DeliveryStatus.values().length];
        // A separate try per slot means a NoSuchFieldError in one write leaves just that slot at 0
        // while later slots are still attempted.
        try {
            deliveryStatusMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading DeliveryStatus.Companion inside the try is where a NoSuchFieldError could
            // arise; if it did, slot 1 would stay 0 and slot 2 would still be written.
            DeliveryStatusCompanion companion = DeliveryStatus.Companion;
            deliveryStatusMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DeliveryStatusCompanion companion = DeliveryStatus.Companion;
            deliveryStatusMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Assigned only after all three slots are written, and static initialization completes
        // before other classes can read the field, so readers see the filled table.
        $EnumSwitchMapping$0 = deliveryStatusMap;
        // StatusPreferenceKind table: positions 0 to 4 get 1 to 5. The enum needs at least five
        // constants; otherwise an ArrayIndexOutOfBoundsException, which these catch blocks do not
        // handle, fails class initialization with ExceptionInInitializerError.
        int[] statusPreferenceKindMap = new int[StatusPreferenceKind.values().length];
        try {
            statusPreferenceKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StatusPreferenceKindCompanion companion = StatusPreferenceKind.Companion;
            statusPreferenceKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            StatusPreferenceKindCompanion companion = StatusPreferenceKind.Companion;
            statusPreferenceKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            StatusPreferenceKindCompanion companion = StatusPreferenceKind.Companion;
            statusPreferenceKindMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            StatusPreferenceKindCompanion companion = StatusPreferenceKind.Companion;
            statusPreferenceKindMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // WelcomeMessageType table, same shape: positions 0 to 4 get 1 to 5, requiring at least
        // five constants.
        int[] welcomeMessageTypeMap = new int[WelcomeMessageType.values().length];
        try {
            welcomeMessageTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageTypeCompanion companion = WelcomeMessageType.Companion;
            welcomeMessageTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageTypeCompanion companion = WelcomeMessageType.Companion;
            welcomeMessageTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageTypeCompanion companion = WelcomeMessageType.Companion;
            welcomeMessageTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageTypeCompanion companion = WelcomeMessageType.Companion;
            welcomeMessageTypeMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // ProfileVisibility table: positions 0 to 4 get 1 to 5, requiring at least five constants.
        int[] profileVisibilityMap = new int[ProfileVisibility.values().length];
        try {
            profileVisibilityMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ProfileVisibilityCompanion companion = ProfileVisibility.Companion;
            profileVisibilityMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ProfileVisibilityCompanion companion = ProfileVisibility.Companion;
            profileVisibilityMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ProfileVisibilityCompanion companion = ProfileVisibility.Companion;
            profileVisibilityMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ProfileVisibilityCompanion companion = ProfileVisibility.Companion;
            profileVisibilityMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // LivingStandard table: positions 0 to 4 get 1 to 5, requiring at least five constants.
        int[] livingStandardMap = new int[LivingStandard.values().length];
        try {
            livingStandardMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // LivingStandard.Companion is held here in a local declared as WealthLevelCompanion,
            // so that field must be assignable to that type for this to compile.
            WealthLevelCompanion companion = LivingStandard.Companion;
            livingStandardMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WealthLevelCompanion companion = LivingStandard.Companion;
            livingStandardMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WealthLevelCompanion companion = LivingStandard.Companion;
            livingStandardMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WealthLevelCompanion companion = LivingStandard.Companion;
            livingStandardMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // WelcomeMessageAudience table, the largest: positions 0 to 10 get 1 to 11, so the enum
        // must have at least eleven constants or initialization fails on the out-of-range write.
        int[] welcomeMessageAudienceMap = new int[WelcomeMessageAudience.values().length];
        try {
            welcomeMessageAudienceMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessageAudienceCompanion companion = WelcomeMessageAudience.Companion;
            welcomeMessageAudienceMap[10] = 11;
        } catch (NoSuchFieldError e) {}
        // WelcomeMessagePageKind table: six slots whose case numbers follow the write order rather
        // than the position.
        int[] welcomeMessagePageKindMap = new int[WelcomeMessagePageKind.values().length];
        try {
            welcomeMessagePageKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessagePageKindCompanion companion = WelcomeMessagePageKind.Companion;
            welcomeMessagePageKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessagePageKindCompanion companion = WelcomeMessagePageKind.Companion;
            // Worked mapping: 0→1, 1→2, 4→3, 2→4, 3→5, 5→6, so looking up the constant at position
            // 4 yields case 3 and position 2 yields case 4.
            welcomeMessagePageKindMap[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessagePageKindCompanion companion = WelcomeMessagePageKind.Companion;
            welcomeMessagePageKindMap[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessagePageKindCompanion companion = WelcomeMessagePageKind.Companion;
            welcomeMessagePageKindMap[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            WelcomeMessagePageKindCompanion companion = WelcomeMessagePageKind.Companion;
            welcomeMessagePageKindMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        // PolygamyArrangement table: positions 0 to 2 get 1 to 3.
        int[] polygamyArrangementMap = new int[PolygamyArrangement.values().length];
        try {
            polygamyArrangementMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PolygamyArrangementCompanion companion = PolygamyArrangement.Companion;
            polygamyArrangementMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PolygamyArrangementCompanion companion = PolygamyArrangement.Companion;
            polygamyArrangementMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        // FilterKind table: positions 0 to 8 get 1 to 9, requiring at least nine constants.
        int[] filterKindMap = new int[FilterKind.values().length];
        try {
            filterKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            FilterKindCompanion companion = FilterKind.Companion;
            filterKindMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        // GalleryMediaKind table: positions 0 to 2 get 1 to 3.
        int[] galleryMediaKindMap = new int[GalleryMediaKind.values().length];
        try {
            galleryMediaKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            GalleryMediaKindCompanion companion = GalleryMediaKind.Companion;
            galleryMediaKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            GalleryMediaKindCompanion companion = GalleryMediaKind.Companion;
            galleryMediaKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
