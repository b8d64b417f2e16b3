/*
 * Serializer for ProfileRole values under the serial name Role, shared through INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class Role extends EnumSerializer {

    /**
     * UNKNOWN is the default value.
     */
    public static final Role INSTANCE = new Role("Role", ProfileRole.getEntries(), ProfileRole.UNKNOWN);

    public Role(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
