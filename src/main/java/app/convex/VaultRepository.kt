/*
 * Wraps the vault backend functions: one-shot calls run on the IO dispatcher and return a Result
 * instead of throwing, and the item list comes from a live subscription that restarts on
 * IOException.
 */
package app.convex

import app.data.model.DocumentType
import app.data.model.VaultItemDto
import dev.convex.android.ConvexClientWithAuth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

class VaultRepository(private val client: ConvexClientWithAuth) {

    /**
     * Runs a Convex action rather than a mutation and returns the String it yields.
     */
    suspend fun loadFieldValue(): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            client.action<String>("action:vaultUploadUrl")
        }
    }

    /**
     * Unlike the disclosure feeds, failures are not filtered out here, so collectors receive
     * Result values, including the synthetic failure emitted when a non-IO error ends the flow.
     */
    fun observeVaultItems() = client.subscribe<List<VaultItemDto>>("vault:list").retryWhen { cause, _ -> cause is IOException }.catch { e -> emit(Result.failure(Exception("Failed to subscribe: ${e.message}"))) }.flowOn(Dispatchers.IO)

    suspend fun deleteVaultItem(itemId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            client.mutation<Unit>(
                "vault:remove",
                mapOf("itemId" to itemId),
            )
        }
    }

    /** Sets the `isPublic` flag of a vault item. */
    suspend fun createVaultItem(vaultItemId: String, isPublic: Boolean): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            client.mutation<Unit>(
                "vault:setVisibility",
                mapOf("vaultItemId" to vaultItemId, "isPublic" to isPublic),
            )
        }
    }

    suspend fun addVaultField(
        fieldKey: DocumentType,
        label: String? = null,
        valueText: String? = null,
        storageId: String? = null,
    ): Result<String> = runCatching {
        // Only fieldKey is required; each null optional is omitted, so addVaultField(key, label =
        // "A") sends just fieldKey and label to the upsert, which returns a String.
        val args = buildMap<String, Any?> {
            put("fieldKey", fieldKey.value)
            if (label != null) put("label", label)
            if (valueText != null) put("valueText", valueText)
            if (storageId != null) put("storageId", storageId)
        }
        withContext(Dispatchers.IO) {
            client.mutation<String>("vault:upsert", args)
        }
    }
}
