/*
 * A five-parameter suspend function object over SearchFilters, Gender and two Boolean flags. Each
 * call to a builds a fresh instance holding those inputs and runs its body at once, so the
 * receiving instance keeps no per-call state. The result is null unless both flags are true.
 */
package app.filter;

import app.data.model.Gender;
import app.input.ComposeUtils;
import app.result.ScreenParts;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.Serializable;

/* Builds a search query only when both flags are set. */
public final class ConditionalSuspendAction extends SuspendLambda implements b7.h_2 {
    public SearchFilters $filters;
    public Gender $gender;
    public boolean $hasActiveFilters;
    public boolean $isAuthenticated;
    public final SearchViewModel viewModel;

    public ConditionalSuspendAction(SearchViewModel searchViewModel, Continuation continuation) {
        // The arity of 5 counts the four inputs plus the continuation that a takes last.
        super(5, continuation);
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object a(Object filters, Object gender, Object hasActiveFilters, Object isAuthenticated, Serializable continuation) {
        SearchFilters searchFilters = (SearchFilters) filters;
        Gender genderValue = (Gender) gender;
        // Unboxing a null Boolean here throws NullPointerException before the body runs.
        boolean z = (Boolean) hasActiveFilters;
        boolean z2 = (Boolean) isAuthenticated;
        ConditionalSuspendAction action = new ConditionalSuspendAction(this.viewModel, (Continuation) continuation);
        action.$filters = searchFilters;
        action.$gender = genderValue;
        action.$hasActiveFilters = z;
        action.$isAuthenticated = z2;
        return action.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object t) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ScreenParts.throwOnFailure(t);
        SearchFilters searchFilters = this.$filters;
        Gender gender = this.$gender;
        boolean z = this.$hasActiveFilters;
        boolean z2 = this.$isAuthenticated;
        // The body has no suspension point, so it finishes in this one call and never returns the
        // COROUTINE_SUSPENDED marker read above. The query also depends on the view model's
        // searchDelay, read at this moment.
        if (z && z2) {
            return ComposeUtils.buildSearchQuery(searchFilters, gender, this.viewModel.searchDelay);
        }
        return null;
    }
}
