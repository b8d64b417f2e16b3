package app.data.model

/** A label/value pair shown as an attribute chip. */
internal data class AttrChip(val label: String?, val value: String)
