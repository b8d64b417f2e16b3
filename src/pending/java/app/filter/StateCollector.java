/*
 * Collector that feeds each emitted value into one piece of SearchViewModel state; label chooses
 * the value type expected and the state it updates. Labels 0 to 3 write a list or flag into a
 * state flow. Labels 4 to 7 unwrap an error or a Result value. Every other label starts a search
 * for a non-null map. emit works synchronously and always returns Unit.a.
 */
package app.filter;

import app.flow.FlowCollector;

import app.auth.ConvexErrors;

import app.data.model.PublicProfileDto;

import app.data.model.SearchPreferencesDto;

import app.data.model.MyProfileDto;

import M6.Failure;

import M6.Result;

import M6.Unit;

import Q6.Continuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StateCollector implements FlowCollector {
    public final SearchViewModel owner;
    /**
     * Fixes the expected emission type: List for 0, Boolean for 1 to 3, Throwable for 4, Result
     * for 5 to 7 and Map otherwise. A value of another type throws ClassCastException.
     */
    public final int label;

    public StateCollector(SearchViewModel searchViewModel, int i) {
        this.label = i;
        this.owner = searchViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object obj2;
        switch (this.label) {
            case 0:
                List list = (List) obj;
                p7.g0_2 mutableStateFlow = this.owner.favoriteIds;
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj2 = arrayList;
                        break;
                    }
                    Object next = it.next();
                    // Profiles with limited set are dropped. For example, three profiles with one
                    // limited publish a two-item list.
                    if (!((PublicProfileDto) next).limited) {
                        arrayList.add(next);
                    }
                }
                mutableStateFlow.getClass();
                mutableStateFlow.f(null, obj2);
                break;
            case 1:
                Boolean bool = (Boolean) obj;
                // getClass() on a null Boolean throws NullPointerException, so a null emission
                // fails here instead of being stored.
                bool.getClass();
                p7.g0_2 mutableStateFlow2 = this.owner.isSaving;
                mutableStateFlow2.getClass();
                mutableStateFlow2.f(null, bool);
                break;
            case 2:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                p7.g0_2 mutableStateFlow3 = this.owner.isDeleting;
                mutableStateFlow3.getClass();
                mutableStateFlow3.f(null, bool2);
                break;
            case 3:
                Boolean bool3 = (Boolean) obj;
                bool3.getClass();
                p7.g0_2 mutableStateFlow4 = this.owner.isSearching;
                mutableStateFlow4.getClass();
                mutableStateFlow4.f(null, bool3);
                break;
            case 4:
                Throwable th = (Throwable) obj;
                // A null Throwable clears the value. Otherwise the helper gets the fixed fallback
                // text together with the error.
                this.owner.selectedProfile.setValue(th != null ? ConvexErrors.getErrorMessageOr("Impossible de charger les annonces. V\u00e9rifiez votre connexion.", th) : null);
                break;
            case 5:
                Object obj3 = ((Result) obj).o;
                // A Failure payload leaves all state untouched. Only a success updates
                // selectedCountry and sets isLoading to true.
                if (!(obj3 instanceof Failure)) {
                    SearchPreferencesDto searchPreferencesDto = (SearchPreferencesDto) obj3;
                    this.owner.selectedCountry.setValue(searchPreferencesDto);
                    this.owner.isLoading.f(null, Boolean.TRUE);
                    break;
                }
                break;
            case 6:
                Object obj4 = ((Result) obj).o;
                if (!(obj4 instanceof Failure)) {
                    // A null profile stores null instead of failing.
                    this.owner.selectedCity.setValue(((MyProfileDto) obj4) != null ? ((MyProfileDto) obj4).gender : null);
                    this.owner.hasMore.f(null, Boolean.TRUE);
                    break;
                }
                break;
            case 7:
                Object obj5 = ((Result) obj).o;
                if (!(obj5 instanceof Failure)) {
                    // Turns the loaded list into the Set used both for selectedFilters and for the
                    // pruning loop below.
                    Set selected = N6.l_2.W0((List) obj5);
                    SearchViewModel searchViewModel = this.owner;
                    p7.g0_2 mutableStateFlow5 = searchViewModel.selectedFilters;
                    mutableStateFlow5.getClass();
                    mutableStateFlow5.f(null, selected);
                    p7.g0_2 mutableStateFlow6;
                    Object value;
                    LinkedHashMap linkedHashMap;
                    // Keep only the entries that still differ from the loaded set
                    do {
                        // sortOrder is read again on every pass: compareAndSet fails if another
                        // writer changed it in the meantime, and the filtered map is then rebuilt
                        // from the new value. For example, loaded {a} with pending {a=true,
                        // b=true, c=false} leaves {b=true}, since a and c already match.
                        mutableStateFlow6 = searchViewModel.sortOrder;
                        value = mutableStateFlow6.getValue();
                        Map map = (Map) value;
                        linkedHashMap = new LinkedHashMap();
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            String str = (String) entry.getKey();
                            if (selected.contains(str) != ((Boolean) entry.getValue()).booleanValue()) {
                                linkedHashMap.put(entry.getKey(), entry.getValue());
                            }
                        }
                    } while (!mutableStateFlow6.compareAndSet(value, linkedHashMap));
                    break;
                }
                break;
            default:
                Map map2 = (Map) obj;
                if (map2 != null) {
                    // A null map is ignored and no search starts.
                    this.owner.search(map2);
                    break;
                }
                break;
        }
        return Unit.a;
    }
}
