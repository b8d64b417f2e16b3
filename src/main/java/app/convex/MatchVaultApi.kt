package app.convex

import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// MARK: - Vault reveal helpers

class MatchVaultApi(
    val convex: ConvexClientWithAuth
) {

    /**
     * Reveals a Vault item within a match.
     *
     * @param matchId - the Match the Vault item is revealed in
     * @param vaultItemId - the Vault item to reveal
     * @return Result<String> wrapping the returned id, or the failure
     */
    suspend fun revealVaultItem(
        matchId: String,
        vaultItemId: String
    ): Result<String> = runCatching {
        // Keys are the argument names sent to the action; both ids go as strings.
        val request = mapOf(
            "matchId" to matchId,
            "vaultItemId" to vaultItemId
        )

        // Runs on the IO dispatcher; runCatching turns any thrown exception into a failed Result.
        withContext(Dispatchers.IO) {
            // Type argument is inferred from Result<String>, so the reply decodes as the id.
            convex.action(
                "disclosureGrants:grantDisclosureContinuation",
                args = request
            )
        }
    }

    /**
     * Revokes a disclosure grant.
     *
     * @param grantId - the grant ID to revoke
     * @return Result<Unit> on success, or the failure
     */
    suspend fun revokeGrant(grantId: String): Result<Unit> = runCatching {
        val request = mapOf("grantId" to grantId)

        withContext(Dispatchers.IO) {
            // Decoded as Unit; the reply carries nothing back to the caller.
            convex.action<Unit>(
                "disclosureGrants:revokeDisclosureGrants",
                args = request
            )
        }
    }
}
