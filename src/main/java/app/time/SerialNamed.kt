package app.time

/** An enum constant with the string it has on the wire; EnumSerializer reads and writes it. */
interface SerialNamed {
    fun serialName(): String
}
