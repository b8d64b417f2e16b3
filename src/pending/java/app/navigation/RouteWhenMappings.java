/*
 * At class load, fills an int table sized to ConnectionState's value count, mapping ordinals 0, 2
 * and 1 to case numbers 1, 2 and 3, and publishes it as the ConnectionState switch map. Each store
 * sits in its own try, so a NoSuchFieldError skips only that entry.
 */
package app.navigation;

// Ordinal lookup tables used by switches over enum values
public abstract class RouteWhenMappings {
    public static final int[] $SwitchMap$app$navigation$ConnectionState;

    static {
        // Case numbers start at 1 and unfilled slots stay 0. For example, ordinal 2 maps to case
        // 2.
        int[] connectionStates = new int[ConnectionState.values().length];
        try {
            connectionStates[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState unknownState = ConnectionState.UNKNOWN;
            connectionStates[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState unknownState = ConnectionState.UNKNOWN;
            connectionStates[1] = 3;
        } catch (NoSuchFieldError e) {}
        int[] profileTabs = new int[ProfileTab.values().length];
        try {
            profileTabs[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ProfileTab ficheTab = ProfileTab.FICHE;
            profileTabs[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$ConnectionState = connectionStates;
    }
}
