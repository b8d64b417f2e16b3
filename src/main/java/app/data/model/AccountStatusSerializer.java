/*
 * Binds ProfileStatus to EnumSerializer under the name "AccountStatus". The shared INSTANCE passes
 * ProfileStatus's entries with ProfileStatus.UNKNOWN as the fallback, and the constructor only
 * forwards its three arguments.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class AccountStatusSerializer
        extends EnumSerializer {

    public static final AccountStatusSerializer INSTANCE =
            new AccountStatusSerializer(
                    "AccountStatus",
                    ProfileStatus.getEntries(),
                    ProfileStatus.UNKNOWN);

    public AccountStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
