/*
 * Looks up a result through the view model, pairing the fixed name with each input.
 */
package app.chat

class PageLoadLambda(
    val owner: ThreadViewModel,
    val name: String,
) {
    suspend operator fun invoke(input: String): Result<Any?> {
        return owner.fetchByKey(name, input)
    }
}
