/*
 * Serializer for GrantState values under the serial name ShareEventAction, shared through
 * INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class ShareEventAction extends EnumSerializer {

    /**
     * Takes all GrantState entries, with UNKNOWN as default.
     */
    public static final ShareEventAction INSTANCE = new ShareEventAction("ShareEventAction", GrantState.getEntries(), GrantState.UNKNOWN);

    public ShareEventAction(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
