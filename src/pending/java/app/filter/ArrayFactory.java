/*
 * Zero-argument factory that returns a new Object array as long as the stored flows array, with
 * every slot null.
 */
package app.filter;

import app.flow.Flow;

import b7.Function0;

public final class ArrayFactory implements Function0 {
    public final int classId;
    public final Flow[] flows;

    public ArrayFactory(Flow[] flows, int i) {
        this.classId = i;
        this.flows = flows;
    }

    @Override
    public final Object invoke() {
        // Every classId, including the default, gives the same result. For example, three flows
        // give a fresh three-slot array on every call.
        switch (this.classId) {
            case 0:
                return new Object[this.flows.length];
            case 1:
                return new Object[this.flows.length];
            case 2:
                return new Object[this.flows.length];
            case 3:
                return new Object[this.flows.length];
            case 4:
                return new Object[this.flows.length];
            case 5:
                return new Object[this.flows.length];
            case 6:
                return new Object[this.flows.length];
            default:
                return new Object[this.flows.length];
        }
    }
}
