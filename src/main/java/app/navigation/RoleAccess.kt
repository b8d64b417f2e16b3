package app.navigation

import app.convex.ProfileRepository
import app.data.model.SelfProfileDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/** The profile saved on this device at the last sync, if any. */
internal suspend fun ProfileRepository.loadCachedProfile(): SelfProfileDto? = loadOfflineValueA()

/** The signed-in member's profile as it syncs (`userProfiles:me`). */
internal fun ProfileRepository.loadProfile(): Flow<Result<SelfProfileDto?>> = mineFlow()

/** The role's access to the app: a role level of 80 or more (staff) is blocked, e.g. 80.0 blocks and 79.9 allows. */
internal fun SelfProfileDto.connectionState(): ConnectionState =
    if (roleLevel >= 80.0) ConnectionState.BLOCKED else ConnectionState.ALLOWED

/** The signed-in profile's access as it syncs; failures and a missing profile emit nothing. */
internal fun ProfileRepository.connectionFlow(): Flow<ConnectionState> =
    mineFlow().mapNotNull { it.getOrNull() }.map { it.connectionState() }
