/*
 * Creates one EnumSerializer singleton for CallKind from the name "CallKind", the CallKind entries
 * and CallKind.UNKNOWN.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class CallKind2 extends EnumSerializer {
    public static final CallKind2 INSTANCE = new CallKind2("CallKind", CallKind.getEntries(), CallKind.UNKNOWN);

    public CallKind2(String str, List list, Enum kind) {
        super(str, list, kind);
    }
}
