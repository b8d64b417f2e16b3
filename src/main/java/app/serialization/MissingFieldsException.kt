/*
 * Serialization error that carries the names of absent required fields with a readable message.
 */
package app.serialization

import kotlinx.serialization.SerializationException

public class MissingFieldsException public constructor(
    public val missingFields: ArrayList<String>,
    message: String?,
    cause: MissingFieldsException?,
) : SerializationException(message, cause) {
    /**
     * One name gives the singular message, e.g. Field 'id'; two or more print as [a, b]; an empty
     * list takes the plural branch.
     */
    public constructor(serialName: String, list: ArrayList<String>) : this(list, if (list.size == 1) "Field '${list[0]}' is required for type with serial name '$serialName', but it was missing" else "Fields $list are required for type with serial name '$serialName', but they were missing", null)
}
