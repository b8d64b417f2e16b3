package app.network

import kotlinx.coroutines.CoroutineScope

/**
 * Parses auth responses: mode 0 yields the error (code, message) pair, mode 1 the token,
 * any other mode the session or null for an empty body.
 */
class AuthResponseMapper(
    private val parser: AuthApi,
    private val mode: Int,
) : (String?) -> Any? {
    /**
     * This constructor always selects mode 0, the error-pair parser.
     */
    constructor(scope: CoroutineScope, parser: AuthApi) : this(parser, 0)

    override operator fun invoke(input: String?): Any? {
        // Mode 0 swallows decode failures, while mode 1 lets them reach the caller. Other modes
        // return null for a blank body or a literal "null" body.
        return when (this.mode) {
            0 -> {
                val result = runCatching { this.parser.json.decodeFromString(ErrorBody.serializer(), input.orEmpty()) }
                val error = result.getOrNull()
                Pair(error?.code, error?.message)
            }
            1 -> this.parser.json.decodeFromString(TokenResponse.serializer(), input.orEmpty()).token
            else -> input?.takeIf { it.isNotBlank() && it.trim() != "null" }
                ?.let { this.parser.json.decodeFromString(SessionResponse.serializer(), it) }
        }
    }
}
