package app.criteria

import app.data.model.PolygamyArrangement
import app.fiche.FicheForm

/**
 * Returns a copy of a [StatusPrefForm] or [FicheForm] with its
 * [PolygamyArrangement] field replaced by [value], chosen by [field].
 */
class FilterFieldUpdate(
    val value: PolygamyArrangement?,
    val field: Int,
) : (Any?) -> Any? {
    /**
     * Mode 0 expects a StatusPrefForm and every other mode a FicheForm; a mismatch fails the cast.
     * A null filter clears the field.
     */
    override operator fun invoke(prefAny: Any?): Any? {
        return when (field) {
            0 -> {
                val p = prefAny as StatusPrefForm
                p.copy(polygamyArrangement = value)
            }
            else -> {
                val f = prefAny as FicheForm
                f.copy(wivesArrangement = value)
            }
        }
    }
}
