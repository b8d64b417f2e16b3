package app.fiche

/**
 * The copy the Kotlin callers make of a [CropTransform] (`t.copy(offsetX = ..., offsetY = ...)`):
 * the Java class holds it only as `copy$default`, which Kotlin can't call with named arguments.
 * As there, quarter turns and zoom default to this transform's, and the offsets are always given.
 */
fun CropTransform.copy(
    quarterTurns: Int = this.quarterTurns,
    zoom: Float = this.zoom,
    offsetX: Float,
    offsetY: Float,
): CropTransform = CropTransform.`copy$default`(this, quarterTurns, zoom, offsetX, offsetY, 0)
