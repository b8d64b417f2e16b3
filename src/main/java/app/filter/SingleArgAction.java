/*
 * Zero-argument callback that, when run, passes the id string of the stored profile to the stored
 * one-argument action. The label given to the constructor only picks a switch branch.
 */
package app.filter;

import app.data.model.PublicProfileDto;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

/**
 * Passes the profile's id to the action. Both label branches do the same, and invoke always
 * returns Unit.
 */
public final class SingleArgAction implements Function0 {
    public final int label;
    public final PublicProfileDto source;
    public final Function1 action;

    public SingleArgAction(Function1 function1, PublicProfileDto profile, int i) {
        this.label = i;
        this.action = function1;
        this.source = profile;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0:
                // The id is read on each invoke, not at construction, so the action gets whatever
                // source.id holds at call time.
                String str = this.source.id;
                this.action.invoke(str);
                return kotlin.Unit.INSTANCE;
            default:
                String str2 = this.source.id;
                this.action.invoke(str2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
