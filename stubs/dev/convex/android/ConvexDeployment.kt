// Stand-in for the Convex deployment (the backend the app's Convex client talks to), which can't
// be reached here: an in-process one, one per deployment URL. It holds no functions of its own.
// A run or a test gives it the value of each query (by function name, and optionally by exact
// arguments), the answer of a mutation or action when one is wanted, and the errors to raise
// (a ConvexError with data {code, message}). It answers queries and subscriptions with those
// values, pushes each new value to the live subscriptions, and records every mutation and action
// with its arguments. A mutation or action with no answer given returns null, as a function that
// returns nothing does.
package dev.convex.android

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ConvexDeployment private constructor(val url: String) {
    /** One mutation or action as it reached the deployment; [kind] is "mutation" or "action". */
    data class Call(val kind: String, val name: String, val args: JsonObject, val authToken: String?)

    private class QueryValue(val name: String, val args: JsonObject?, val value: String)

    private class Live(val name: String, val args: JsonObject, val subscriber: QuerySubscriber)

    private val lock = Any()
    private val queryValues = mutableListOf<QueryValue>()
    private val answers = HashMap<String, String>()
    private val errors = HashMap<String, Pair<String, String>>()
    private val live = mutableListOf<Live>()
    private val callLog = mutableListOf<Call>()

    /** The token the last connected client signed in with, or null. */
    @Volatile
    var authToken: String? = null
        private set

    /** Every mutation and action so far, oldest first. */
    val calls: List<Call> get() = synchronized(lock) { callLog.toList() }

    /** The arguments of each call to [name], oldest first. */
    fun callsTo(name: String): List<JsonObject> = calls.filter { it.name == name }.map { it.args }

    /**
     * Sets the value (JSON text) that query [name] gives for [args], or for any arguments when
     * [args] is null, and pushes it to the live subscriptions it answers.
     */
    fun setQuery(name: String, value: String, args: Map<String, Any?>? = null) {
        val key = args?.let { it.toJsonElement() as JsonObject }
        val pushTo = synchronized(lock) {
            queryValues.removeAll { it.name == name && it.args == key }
            queryValues.add(QueryValue(name, key, value))
            live.filter { it.name == name && valueOf(name, it.args) === value && name !in errors }
        }
        pushTo.forEach { deliver(it) { onUpdate(value) } }
    }

    /** Sets what mutation or action [name] returns (JSON text). */
    fun setAnswer(name: String, value: String) {
        synchronized(lock) { answers[name] = value }
    }

    /**
     * Makes every later call of [name] raise a ConvexError with data {code, message}, and fails
     * its live subscriptions with it.
     */
    fun raise(name: String, code: String, message: String) {
        val data = buildJsonObject {
            put("code", code)
            put("message", message)
        }.toString()
        val pushTo = synchronized(lock) {
            errors[name] = message to data
            live.filter { it.name == name }
        }
        pushTo.forEach { deliver(it) { onError(message, data) } }
    }

    /** Stops raising the error set by [raise] for [name]. */
    fun clearError(name: String) {
        synchronized(lock) { errors.remove(name) }
    }

    /** Forgets every value, answer, error, call and live subscription. */
    fun reset() {
        synchronized(lock) {
            queryValues.clear()
            answers.clear()
            errors.clear()
            live.clear()
            callLog.clear()
        }
        authToken = null
    }

    /** A client core connected to this deployment. */
    internal fun connect(): MobileConvexClientInterface = Connection()

    // Exact arguments win over a value set for any arguments.
    private fun valueOf(name: String, args: JsonObject): String? =
        (queryValues.firstOrNull { it.name == name && it.args == args }
            ?: queryValues.firstOrNull { it.name == name && it.args == null })?.value

    // The client's core reports a subscriber's own failure back to its caller, not to the app.
    private fun deliver(subscription: Live, event: QuerySubscriber.() -> Unit) {
        try {
            subscription.subscriber.event()
        } catch (_: Exception) {
        }
    }

    private fun errorFor(name: String): ClientException? =
        errors[name]?.let { (message, data) -> ClientException.ConvexError(message, data) }

    private fun decodeArgs(args: Map<String, String>): JsonObject =
        JsonObject(args.mapValues { jsonApi.parseToJsonElement(it.value) })

    private fun run(kind: String, name: String, args: Map<String, String>): String {
        val decoded = decodeArgs(args)
        synchronized(lock) {
            callLog.add(Call(kind, name, decoded, authToken))
            errorFor(name)?.let { throw it }
            return answers[name] ?: "null"
        }
    }

    private inner class Connection : MobileConvexClientInterface {
        override suspend fun query(name: String, args: Map<String, String>): String {
            val decoded = decodeArgs(args)
            synchronized(lock) {
                errorFor(name)?.let { throw it }
                return valueOf(name, decoded) ?: throw ClientException.ServerError("No value for query $name on $url")
            }
        }

        override suspend fun mutation(name: String, args: Map<String, String>): String = run("mutation", name, args)

        override suspend fun action(name: String, args: Map<String, String>): String = run("action", name, args)

        override suspend fun subscribe(name: String, args: Map<String, String>, subscriber: QuerySubscriber): SubscriptionHandle {
            val subscription = Live(name, decodeArgs(args), subscriber)
            val (value, error) = synchronized(lock) {
                live.add(subscription)
                valueOf(name, subscription.args) to errors[name]
            }
            // A subscription gets the current value at once; without one it waits for setQuery.
            if (error != null) {
                deliver(subscription) { onError(error.first, error.second) }
            } else if (value != null) {
                deliver(subscription) { onUpdate(value) }
            }
            return SubscriptionHandle { synchronized(lock) { live.remove(subscription) } }
        }

        override fun setAuth(token: String?) {
            authToken = token
        }
    }

    companion object {
        private val deployments = ConcurrentHashMap<String, ConvexDeployment>()

        /** The deployment at [url]. */
        fun at(url: String): ConvexDeployment = deployments.getOrPut(url) { ConvexDeployment(url) }
    }
}
