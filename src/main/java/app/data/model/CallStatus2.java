/*
 * Creates the CallStatus2 singleton, an EnumSerializer given "CallStatus", every CallStatus entry
 * and CallStatus.UNKNOWN; CallStatusCompanion returns it.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class CallStatus2 extends EnumSerializer {
    public static final CallStatus2 INSTANCE = new CallStatus2("CallStatus", CallStatus.getEntries(), CallStatus.UNKNOWN);

    public CallStatus2(String str, List list, Enum callStatus) {
        super(str, list, callStatus);
    }
}
