/*
 * A Flow whose collect passes five things to q7.c_2.a: the continuation, a per-variant array
 * factory, a per-variant CombineTransform, the downstream collector and the stored flows.
 * $switching_field is fixed at construction and picks only which factory and transform pair is
 * used. The result follows the suspend convention: the suspension marker is passed up unchanged,
 * and any other return becomes Unit.
 */
package app.filter;

import app.common.IndexedLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/* Combines the given flows; each variant uses its own array factory and transform. */
public final class CombiningFlow implements Flow {
    /**
     * This field is never changed after construction. Values 0 to 6 have their own branch, and any
     * other value takes the default.
     */
    public final int $switching_field;
    public final Flow[] flows;

    public CombiningFlow(Flow[] flows, int field) {
        this.$switching_field = field;
        this.flows = flows;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.$switching_field) {
            case 0: {
                // In variant 0 the factory and the transform both use index 0. The leading 3 and
                // the null are the same in every branch.
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 0), new CombineTransform(3, null, 0), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            case 1: {
                // Variant 1 alone uses an IndexedLambda with index 9 instead of a
                // FlowArrayFactory.
                Object combine = q7.c_2.a(continuation, new IndexedLambda(9, this.flows), new CombineTransform(3, null, 1), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            case 2: {
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 1), new CombineTransform(3, null, 2), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            case 3: {
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 2), new CombineTransform(3, null, 3), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            case 4: {
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 3), new CombineTransform(3, null, 4), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            case 5: {
                // From here on the indices are not the case number. Case 5 uses factory index 5
                // and transform index 6, case 6 uses 6 and 7, and the default uses 7 and 8.
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 5), new CombineTransform(3, null, 6), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            case 6: {
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 6), new CombineTransform(3, null, 7), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
            default: {
                Object combine = q7.c_2.a(continuation, new FlowArrayFactory(this.flows, 7), new CombineTransform(3, null, 8), flowCollector, this.flows);
                return combine == CoroutineSingletons.COROUTINE_SUSPENDED ? combine : Unit.INSTANCE;
            }
        }
    }
}
