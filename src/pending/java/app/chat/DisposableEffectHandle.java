/*
 * A cleanup handle whose dispose undoes one of four registrations, chosen by caseIndex. It uses
 * three untyped slots that each case casts to its own types. Case 0 removes a lifecycle observer
 * and clears a view model's refreshing flag, case 1 saves or drops a snapshot of saveable state,
 * and cases 2 and 3 each remove an entry from two places. The slots must hold the types the chosen
 * case expects, or dispose throws ClassCastException.
 */
package app.chat;

import androidx.lifecycle.LifecycleOwner;
import collection.ObjectMap;
import entries.EntryList;
import java.util.Map;
import positions.PositionHolder;
import registries.RegistryOwnerImpl;
import registry.RegistryEntry;
import registry.RegistryOwner;
import runtime.DisposableEffectResult;
import saveable.ModifierState;
import saveable.StateSnapshot;

public final class DisposableEffectHandle implements DisposableEffectResult {
    public final Object owner;
    public final Object key;
    public final Object holder;
    public final int caseIndex;

    public DisposableEffectHandle(Object owner, Object key, Object holder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.key = key;
        this.holder = holder;
    }

    @Override
    public final void dispose() {
        switch (this.caseIndex) {
            case 0:
                ((LifecycleOwner) this.owner).getLifecycle().removeObserver((MessagingPricingPeriod) this.key);
                ((ThreadViewModel) this.holder).setRefreshing(false);
                return;
            case 1:
                {
                    ModifierState owner = (ModifierState) this.owner;
                    ObjectMap registries = owner.longMap;
                    Object key = this.key;
                    // The entry is removed whether or not it matches; the identity check below
                    // only decides whether the cache is touched.
                    Object obj3 = registries.remove(key);
                    StateSnapshot stateSnapshot = (StateSnapshot) this.holder;
                    // Only keep the saved state when the removed entry is this snapshot
                    if (obj3 == stateSnapshot) {
                        Map map = stateSnapshot.snapshot();
                        // An empty snapshot, such as {}, deletes any cached entry for the key
                        // instead of storing an empty map.
                        boolean empty = map.isEmpty();
                        Map map2 = owner.cache;
                        if (empty) {
                            map2.remove(key);
                        } else {
                            map2.put(key, map);
                        }
                    }
                    return;
                }
            case 2:
                {
                    RegistryOwner owner = (RegistryOwnerImpl) this.owner;
                    RegistryEntry key = (RegistryEntry) this.key;
                    // Unregisters from the owner's registry first, then drops the same entry from
                    // the list.
                    owner.registry().unregister(key);
                    ((EntryList) this.holder).remove(key);
                    return;
                }
            default:
                {
                    EntryList owner = (EntryList) this.owner;
                    Object key = this.key;
                    owner.remove(key);
                    ((PositionHolder) this.holder).registry.remove(key);
                    return;
                }
        }
    }
}
