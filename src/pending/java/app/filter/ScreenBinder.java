/*
 * A two-argument callback that captures a UiState, the query text, thirteen one-argument change
 * handlers and four no-argument actions. When invoked, it casts its first argument to U.o_2 and
 * forwards everything, in constructor order, to ScreenParts.renderSearchResults. The second
 * argument is unused.
 */
package app.filter;

import app.result.ScreenParts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenBinder implements Function2 {
    public final UiState $uiState;
    /**
     * Stored exactly as given and forwarded unchanged on every invoke.
     */
    public final String $query;
    public final Function1 $onGenderChange;
    public final Function1 $onAgeChange;
    public final Function1 $onMaritalStatusChange;
    public final Function1 $onEducationChange;
    public final Function1 $onEmploymentChange;
    public final Function1 $onLivingStandardChange;
    public final Function1 $onDenominationChange;
    public final Function1 $onPrayerIntervalChange;
    public final Function1 $onOriginsChange;
    public final Function1 $onEthnicityChange;
    public final Function1 $onCountryChange;
    public final Function1 $onCityChange;
    public final Function1 $onQueryChange;
    public final Function0 $onApply;
    public final Function0 $onReset;
    public final Function0 $onDismiss;
    public final Function0 $onOpenFilters;

    /**
     * The trailing int i is accepted but never stored. The parameter order matches the argument
     * order of renderSearchResults, so adding a handler means changing the constructor, a field
     * and the call together.
     */
    public ScreenBinder(UiState uiState, String query, Function1 onGenderChange, Function1 onAgeChange, Function1 onMaritalStatusChange, Function1 onEducationChange, Function1 onEmploymentChange, Function1 onLivingStandardChange, Function1 onDenominationChange, Function1 onPrayerIntervalChange, Function1 onOriginsChange, Function1 onEthnicityChange, Function1 onCountryChange, Function1 onCityChange, Function1 onQueryChange, Function0 onApply, Function0 onReset, Function0 onDismiss, Function0 onOpenFilters, int i) {
        this.$uiState = uiState;
        this.$query = query;
        this.$onGenderChange = onGenderChange;
        this.$onAgeChange = onAgeChange;
        this.$onMaritalStatusChange = onMaritalStatusChange;
        this.$onEducationChange = onEducationChange;
        this.$onEmploymentChange = onEmploymentChange;
        this.$onLivingStandardChange = onLivingStandardChange;
        this.$onDenominationChange = onDenominationChange;
        this.$onPrayerIntervalChange = onPrayerIntervalChange;
        this.$onOriginsChange = onOriginsChange;
        this.$onEthnicityChange = onEthnicityChange;
        this.$onCountryChange = onCountryChange;
        this.$onCityChange = onCityChange;
        this.$onQueryChange = onQueryChange;
        this.$onApply = onApply;
        this.$onReset = onReset;
        this.$onDismiss = onDismiss;
        this.$onOpenFilters = onOpenFilters;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.o_2 composer = (U.o_2) obj;
        // The constant 1 is passed to U.b_2.D on every call, whatever the constructor received.
        int updateChangedFlags = U.b_2.D(1);
        ScreenParts.renderSearchResults(this.$uiState, this.$query, this.$onGenderChange, this.$onAgeChange, this.$onMaritalStatusChange, this.$onEducationChange, this.$onEmploymentChange, this.$onLivingStandardChange, this.$onDenominationChange, this.$onPrayerIntervalChange, this.$onOriginsChange, this.$onEthnicityChange, this.$onCountryChange, this.$onCityChange, this.$onQueryChange, this.$onApply, this.$onReset, this.$onDismiss, this.$onOpenFilters, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
