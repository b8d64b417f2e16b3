/*
 * Three-argument suspend function that derives a new set from a current set and a batch of
 * updates. invoke copies its arguments into a fresh instance with the same classId and runs
 * invokeSuspend on it directly with Unit.a, so the receiver only serves as a factory. Modes 0 and
 * 1 apply a map of per-key Boolean toggles, and any other mode combines two sets through
 * N6.E_2.G0.
 */
package app.filter;

import java.util.Map;
import java.util.Set;

import S6.SuspendLambda;

import Q6.Continuation;

import b7.Function3;

import M6.Unit;

import R6.CoroutineSingletons;

public final class SetUpdateLambda extends SuspendLambda implements Function3 {
    /**
     * Picks the update rule: 0 and 1 use the toggle map, anything else uses the set-with-set path.
     */
    public final int classId;
    public Set currentSet;
    /**
     * Holds a Map in modes 0 and 1 and a Set otherwise. invoke must fill it, together with
     * currentSet, before invokeSuspend reads both.
     */
    public Object updates;

    public SetUpdateLambda(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.classId = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.classId;
        Set set = (Set) obj;
        switch (i) {
            case 0:
                Map map = (Map) obj2;
                Continuation continuation = (Continuation) obj3;
                // A new instance per call keeps separate invocations from sharing currentSet and
                // updates.
                SetUpdateLambda setUpdateLambda = new SetUpdateLambda(3, continuation, 0);
                setUpdateLambda.currentSet = (Set) set;
                setUpdateLambda.updates = map;
                return setUpdateLambda.invokeSuspend(Unit.a);
            case 1:
                Map map2 = (Map) obj2;
                Continuation continuation2 = (Continuation) obj3;
                SetUpdateLambda setUpdateLambda2 = new SetUpdateLambda(3, continuation2, 1);
                setUpdateLambda2.currentSet = (Set) set;
                setUpdateLambda2.updates = map2;
                return setUpdateLambda2.invokeSuspend(Unit.a);
            default:
                Set set2 = (Set) obj2;
                Continuation continuation3 = (Continuation) obj3;
                SetUpdateLambda setUpdateLambda3 = new SetUpdateLambda(3, continuation3, 2);
                setUpdateLambda3.currentSet = (Set) set;
                setUpdateLambda3.updates = (Set) set2;
                return setUpdateLambda3.invokeSuspend(Unit.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                E3.B_2.a0(obj);
                Set set = (Set) this.currentSet;
                Map map = (Map) this.updates;
                O6.i_2 builder = new O6.i_2();
                // The builder starts with every element of the current set, and the input set
                // itself is only read here.
                builder.addAll(set);
                // Apply each update: true adds the key, false removes it
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String str = (String) entry.getKey();
                    // Unboxing a null value throws NullPointerException. For example, current {a,
                    // b} with updates {b=false, c=true} gives {a, c}.
                    if (((Boolean) entry.getValue()).booleanValue()) {
                        builder.add(str);
                    } else {
                        builder.remove(str);
                    }
                }
                return M7.l_2.q(builder);
            // Same steps as mode 0; only the classId differs.
            case 1:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                E3.B_2.a0(obj);
                Set set2 = (Set) this.currentSet;
                Map map2 = (Map) this.updates;
                O6.i_2 builder2 = new O6.i_2();
                builder2.addAll(set2);
                for (Map.Entry entry2 : (Set<Map.Entry>) map2.entrySet()) {
                    String str2 = (String) entry2.getKey();
                    if (((Boolean) entry2.getValue()).booleanValue()) {
                        builder2.add(str2);
                    } else {
                        builder2.remove(str2);
                    }
                }
                return M7.l_2.q(builder2);
            default:
                CoroutineSingletons suspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                E3.B_2.a0(obj);
                return N6.E_2.G0((Set) this.currentSet, (Iterable) (Set) this.updates);
        }
    }
}
