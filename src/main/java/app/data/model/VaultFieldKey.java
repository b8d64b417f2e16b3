/*
 * Serializer for DocumentType values under the serial name VaultFieldKey, shared through INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class VaultFieldKey extends EnumSerializer {

    /**
     * Takes all DocumentType entries, with UNKNOWN as default.
     */
    public static final VaultFieldKey INSTANCE = new VaultFieldKey("VaultFieldKey", DocumentType.getEntries(), DocumentType.UNKNOWN);

    public VaultFieldKey(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
