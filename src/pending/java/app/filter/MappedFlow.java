/*
 * Wraps an upstream flow so that collecting it sends every value through a MappingCollector placed
 * in front of the downstream collector. The label fixed at construction picks the mode number the
 * MappingCollector is built with. Each collect call builds a fresh collector, starts upstream
 * collection with it and passes the caller's continuation through unchanged. The result is either
 * the suspension marker, when upstream suspended, or Unit.a once collection has finished.
 */
package app.filter;

import app.flow.Flow;

import app.flow.FlowCollector;

import Q6.Continuation;

import R6.CoroutineSingletons;

import M6.Unit;

public final class MappedFlow implements Flow {
    /**
     * Source flow; its collect is called once per call of this class's collect, each time with a
     * new MappingCollector.
     */
    public final Flow upstream;
    /**
     * Selects the MappingCollector mode in collect. Values 0 to 17 have their own branch, and any
     * other value, negatives included, falls to the default mode 28.
     */
    public final int label;

    public MappedFlow(Flow flow, int i) {
        this.label = i;
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector downstream, Continuation continuation) {
        // Labels 0 to 5 pass through unchanged, but from 6 on they are remapped. For example,
        // label 6 builds mode 12, label 7 builds mode 16, label 9 builds mode 19 and label 17
        // builds mode 27. Past 5, a label and its mode are different numbers.
        switch (this.label) {
            case 0:
                MappingCollector collector = new MappingCollector(downstream, 0);
                Object collect = this.upstream.collect(collector, continuation);
                // The suspension marker is returned as-is so the caller also suspends and is later
                // resumed through the same continuation. Any other return means upstream finished,
                // and that is reported as Unit.a rather than as upstream's own value.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.a;
            case 1:
                MappingCollector collector2 = new MappingCollector(downstream, 1);
                Object collect2 = this.upstream.collect(collector2, continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.a;
            case 2:
                MappingCollector collector3 = new MappingCollector(downstream, 2);
                Object collect3 = this.upstream.collect(collector3, continuation);
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : Unit.a;
            case 3:
                MappingCollector collector4 = new MappingCollector(downstream, 3);
                Object collect4 = this.upstream.collect(collector4, continuation);
                return collect4 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect4 : Unit.a;
            case 4:
                MappingCollector collector5 = new MappingCollector(downstream, 4);
                Object collect5 = this.upstream.collect(collector5, continuation);
                return collect5 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect5 : Unit.a;
            case 5:
                MappingCollector collector6 = new MappingCollector(downstream, 5);
                Object collect6 = this.upstream.collect(collector6, continuation);
                return collect6 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect6 : Unit.a;
            case 6:
                // First remapped branch: label 6 gives mode 12, not 6.
                MappingCollector collector7 = new MappingCollector(downstream, 12);
                Object collect7 = this.upstream.collect(collector7, continuation);
                return collect7 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect7 : Unit.a;
            case 7:
                // From here labels 7 to 17 give modes 16, 17, 19 and then 20 to 27. Mode 18 is
                // skipped.
                MappingCollector collector8 = new MappingCollector(downstream, 16);
                Object collect8 = this.upstream.collect(collector8, continuation);
                return collect8 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect8 : Unit.a;
            case 8:
                MappingCollector collector9 = new MappingCollector(downstream, 17);
                Object collect9 = this.upstream.collect(collector9, continuation);
                return collect9 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect9 : Unit.a;
            case 9:
                MappingCollector collector10 = new MappingCollector(downstream, 19);
                Object collect10 = this.upstream.collect(collector10, continuation);
                return collect10 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect10 : Unit.a;
            case 10:
                MappingCollector collector11 = new MappingCollector(downstream, 20);
                Object collect11 = this.upstream.collect(collector11, continuation);
                return collect11 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect11 : Unit.a;
            case 11:
                MappingCollector collector12 = new MappingCollector(downstream, 21);
                Object collect12 = this.upstream.collect(collector12, continuation);
                return collect12 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect12 : Unit.a;
            case 12:
                MappingCollector collector13 = new MappingCollector(downstream, 22);
                Object collect13 = this.upstream.collect(collector13, continuation);
                return collect13 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect13 : Unit.a;
            case 13:
                MappingCollector collector14 = new MappingCollector(downstream, 23);
                Object collect14 = this.upstream.collect(collector14, continuation);
                return collect14 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect14 : Unit.a;
            case 14:
                MappingCollector collector15 = new MappingCollector(downstream, 24);
                Object collect15 = this.upstream.collect(collector15, continuation);
                return collect15 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect15 : Unit.a;
            case 15:
                MappingCollector collector16 = new MappingCollector(downstream, 25);
                Object collect16 = this.upstream.collect(collector16, continuation);
                return collect16 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect16 : Unit.a;
            case 16:
                MappingCollector collector17 = new MappingCollector(downstream, 26);
                Object collect17 = this.upstream.collect(collector17, continuation);
                return collect17 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect17 : Unit.a;
            case 17:
                MappingCollector collector18 = new MappingCollector(downstream, 27);
                Object collect18 = this.upstream.collect(collector18, continuation);
                return collect18 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect18 : Unit.a;
            default:
                // Fallback for any label outside 0 to 17, so label 18 and label -1 both use mode
                // 28.
                MappingCollector collector19 = new MappingCollector(downstream, 28);
                Object collect19 = this.upstream.collect(collector19, continuation);
                return collect19 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect19 : Unit.a;
        }
    }
}
