package app.criteria

import app.fiche.FicheForm

/**
 * Returns a copy of a [StatusPrefForm] or [FicheForm] with one integer
 * field replaced by [value], chosen by [field].
 */
class IntegerFieldUpdate(
    val value: Int?,
    val field: Int,
) : (Any?) -> Any? {
    /**
     * Modes 0 and 1 expect a StatusPrefForm and the others a FicheForm; a mismatched argument
     * throws ClassCastException.
     */
    override operator fun invoke(prefAny: Any?): Any? {
        return when (field) {
            0 -> {
                val p = prefAny as StatusPrefForm
                p.copy(maxCoWives = value)
            }
            // Without partner children, the living-with answer no longer applies.
            1 -> {
                val p = prefAny as StatusPrefForm
                // Both null and zero or negative counts clear the living-with answer.
                p.copy(
                    maxPartnerChildren = value,
                    acceptsLivingWithPartnerChildren = if ((value ?: 0) <= 0) null else p.acceptsLivingWithPartnerChildren,
                )
            }
            2 -> {
                val f = prefAny as FicheForm
                f.copy(childrenCount = value)
            }
            else -> {
                val f = prefAny as FicheForm
                f.copy(wivesCount = value)
            }
        }
    }
}
