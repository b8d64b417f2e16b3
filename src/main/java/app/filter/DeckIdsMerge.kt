package app.filter

/**
 * Merges the saved bookmark ids with the toggles not confirmed yet: a toggled id is taken out,
 * then the ids toggled on are put back. Saved {a,b} with toggles {b=false, c=true} gives {a, c}.
 */
class DeckIdsMerge(private val kind: Int) : suspend (Set<String>, Map<String, Boolean>) -> Set<String> {
    override suspend fun invoke(saved: Set<String>, toggles: Map<String, Boolean>): Set<String> =
        (saved - toggles.keys) + toggles.filterValues { it }.keys
}
