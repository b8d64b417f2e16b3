/*
 * Holds one marital status' answers, where null means unanswered; save() sends only the fields
 * that are set.
 */
package app.criteria

import app.data.model.PolygamyArrangement

data class StatusPrefForm(
    val acceptsPartnerChildren: Boolean? = null,
    val maxPartnerChildren: Int? = null,
    val acceptsLivingWithPartnerChildren: Boolean? = null,
    val maxCoWives: Int? = null,
    val polygamyArrangement: PolygamyArrangement? = null,
)
