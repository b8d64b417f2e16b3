/*
 * Resumes ConvexRepository2.createMeetRequest: the resumed value is stored, label gets its top
 * bit, and the method is called again with null, null, 0.0, 0.0, null and itself.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZoneInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConvexRepository2 this$0;

    public ZoneInsightContinuation(ConvexRepository2 convexRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = convexRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object createMeetRequest = this.this$0.createMeetRequest(null, null, 0.0d, 0.0d, null, this);
        // A finished value comes back boxed in kotlin.Result; the suspension marker is returned
        // bare.
        return createMeetRequest == CoroutineSingletons.COROUTINE_SUSPENDED ? createMeetRequest : new Result(createMeetRequest);
    }
}
