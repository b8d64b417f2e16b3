/*
 * Copies each list emitted by a flow into one target state holder, skipping results that are an
 * M6.l_2.
 */
package app.criteria;

import java.util.List;

import app.flow.g0_2;

public final class ListCollector implements p7.h_2 {

    // Selects which result this collector handles.
    public final int kind;

    public final g0_2 target;

    public ListCollector(g0_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Q6.c_2 continuation) {
        // Both kinds run identical steps, so kind does not change behaviour: a non-M6.l_2 result
        // is cast to List and replaces the target's value, and a value that is not a List throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                Object result = ((M6.m_2) value).o;
                if (!(result instanceof M6.l_2)) {
                    this.target.setValue((List) result);
                }
                return M6.z_2.a;
            default:
                Object otherResult = ((M6.m_2) value).o;
                if (!(otherResult instanceof M6.l_2)) {
                    this.target.setValue((List) otherResult);
                }
                return M6.z_2.a;
        }
    }
}
