package app.criteria

import app.data.model.PolygamyArrangement
import app.fiche.FicheForm

/**
 * Returns a copy of a [StatusPrefForm] or [FicheForm] with its
 * [PolygamyArrangement] field replaced by [filter], chosen by [mode].
 */
class FilterFieldUpdate(
    val filter: PolygamyArrangement?,
    val mode: Int,
) : (Any?) -> Any? {
    /**
     * Mode 0 expects a StatusPrefForm and every other mode a FicheForm; a mismatch fails the cast.
     * A null filter clears the field.
     */
    override operator fun invoke(prefAny: Any?): Any? {
        return when (mode) {
            0 -> {
                val p = prefAny as StatusPrefForm
                p.copy(polygamyArrangement = filter)
            }
            else -> {
                val f = prefAny as FicheForm
                f.copy(endogamousArrangement = filter)
            }
        }
    }
}
