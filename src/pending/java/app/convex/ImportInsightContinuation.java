/*
 * Resumes MessageReporter.reportMessage: keeps the resumed value in result, flags label and calls
 * reportMessage with two null arguments and itself.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImportInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MessageReporter this$0;

    public ImportInsightContinuation(MessageReporter messageReporter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = messageReporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable reportReceipt = this.this$0.reportMessage(null, null, this);
        // The Serializable from reportMessage is returned bare if it is COROUTINE_SUSPENDED and
        // boxed in kotlin.Result otherwise.
        return reportReceipt == CoroutineSingletons.COROUTINE_SUSPENDED ? reportReceipt : new Result(reportReceipt);
    }
}
