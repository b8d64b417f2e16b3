/*
 * Wraps an authenticated Convex client and an encrypted file cache behind one repository for
 * profile, phone, onboarding and device calls. Each suspend method runs one backend call on
 * Dispatchers.IO inside runCatching, so a thrown exception comes back as Result.failure. The flows
 * either hand off to collector classes or, for onboarding state, emit the cached value first and
 * then follow the live subscription. handleProfileUpdate and syncProfile write incoming values
 * back into offlineStore, and the loadOfflineValue methods read from that same store.
 */
package app.convex

import app.api.shouldRetry
import app.data.model.Gender
import app.data.model.MatrimonialProfileDto
import app.data.model.OnboardingStateDto
import app.data.model.OtpRequestResult
import app.data.model.SelfProfileDto
import app.device.DeviceInfo
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen

/**
 * Convex matrimonialProfiles access, plus the offline snapshot store.
 */
typealias MatrimonialRemoteSource = ProfileRepository

/**
 * Both fields are public, so code handed this repository, such as AuthSessionCollector, can reach
 * the client and the cache.
 */
class ProfileRepository(
    val convexClient: ConvexClientWithAuth,
    val offlineStore: EncryptedFileCache,
) {
    /**
     * The signed-in user's own profile (`userProfiles:me`), cached profile first.
     */
    fun mineFlow(): Flow<Result<SelfProfileDto?>> = flow {
        // The flow builder runs again on each collection, so every collector of mineFlow gets its
        // own AuthSessionCollector.
        emitAll(
            AuthSessionCollector(this@ProfileRepository).collect(),
        )
    }

    fun feedFlow(): Flow<Result<MatrimonialProfileDto?>> = flow {
        // ConvexSyncCollector is called as a function on a new instance each time the flow is
        // collected.
        emitAll(ConvexSyncCollector(offlineStore, convexClient)())
    }

    suspend fun upsertProfile(args: Map<String, Any>): Result<String> =
        runCatching {
            // runCatching wraps the IO switch, so a failure inside upsertMatrimonialProfile
            // surfaces as Result.failure rather than a throw.
            withContext(Dispatchers.IO) {
                upsertMatrimonialProfile(convexClient, args)
            }
        }

    suspend fun unpublishForEdit(): Result<Unit> =
        runMutation("matrimonialProfiles:unpublishForEdit")

    suspend fun pauseMine(): Result<Unit> =
        runMutation("matrimonialProfiles:pauseMine")

    suspend fun resumeMine(): Result<Unit> =
        runMutation("matrimonialProfiles:resumeMine")

    suspend fun resumeFromFulfilled(): Result<Unit> =
        runMutation("matrimonialProfiles:resumeFromFulfilled")

    suspend fun markFulfilled(): Result<Unit> =
        runMutation("matrimonialProfiles:markFulfilled")

    suspend fun saveContactDetails(displayName: String, phone: String, whatsapp: String): Result<Unit> =
        runCatching {
            // All three values are trimmed before sending, so " 98765 " goes out as "98765". A
            // blank value is still sent as an empty string.
            val args = mapOf(
                "displayName" to displayName.trim(),
                "phone" to phone.trim(),
                "whatsapp" to whatsapp.trim(),
            )
            withContext(Dispatchers.IO) {
                updateContactContinuation(convexClient, args)
            }
        }

    suspend fun submitGenderAndPhone(gender: Gender?, phoneE164: String?): Result<Boolean> =
        runCatching {
            // Gender is left out when it is null or UNKNOWN, and phone is left out when null or
            // blank. For (UNKNOWN, "+4412") only phoneE164 is sent; with neither, the mutation
            // still runs with an empty map.
            val args = buildMap<String, Any> {
                if (gender != null && gender != Gender.UNKNOWN) put("gender", gender.value)
                if (!phoneE164.isNullOrBlank()) put("phoneE164", phoneE164)
            }
            withContext(Dispatchers.IO) { ensureProfileMutation(convexClient, args) }.created
        }

    suspend fun checkPhoneRegistered(phoneE164: String): Result<String> =
        runCatching {
            val args = mapOf("phoneE164" to phoneE164)
            val r = withContext(Dispatchers.IO) {
                registerPhoneAction(convexClient, args)
            }
            // The result is the phoneE164 returned by the server, not the argument passed in.
            r.phoneE164
        }

    suspend fun verifyPhoneCode(phoneE164: String, code: String): Result<Boolean> =
        runCatching {
            val args = mapOf("phoneE164" to phoneE164, "code" to code)
            withContext(Dispatchers.IO) {
                verifyOtpCodeCall(convexClient, args)
            }.verified
        }

    suspend fun lookupProfileByIdentifier(identifier: String): Result<String> =
        runCatching {
            // The identifier is trimmed before lookup, and the call resolves to the email field of
            // the response.
            val trimmed = identifier.trim()
            val args = mapOf("identifier" to trimmed)
            withContext(Dispatchers.IO) {
                resolveIdentifierAction(convexClient, args)
            }.email
        }

    suspend fun requestOtpFindByPhone(phoneE164: String): Result<OtpRequestResult> =
        runCatching {
            val args = mapOf("phoneE164" to phoneE164)
            withContext(Dispatchers.IO) {
                requestOtpCall(convexClient, args)
            }
        }

    suspend fun reportAndroidInstall(): Result<Unit> =
        runCatching {
            val args = mapOf("platform" to "ANDROID")
            withContext(Dispatchers.IO) {
                recordShareMutation(convexClient, args)
            }
        }

    suspend fun presenceHeartbeatAndroid(): Result<Unit> =
        runCatching {
            val args = mapOf("platform" to "ANDROID")
            withContext(Dispatchers.IO) {
                presenceHeartbeat(convexClient, args)
            }
        }

    suspend fun reportLocationAndDevice(
        latitude: Double?,
        longitude: Double?,
        accuracyMeters: Double?,
        deviceInfo: DeviceInfo?,
    ): Result<Unit> =
        runCatching {
            // Each coordinate key is added only when its value is non-null, so lat can be sent
            // without lng. Device keys are added only when deviceInfo is present, and osVersion
            // and country are skipped when empty.
            val args = buildMap<String, Any> {
                latitude?.let { put("lat", it) }
                longitude?.let { put("lng", it) }
                accuracyMeters?.let { put("accuracy", it) }
                if (deviceInfo != null) {
                    put("platform", deviceInfo.platform)
                    put("appVersion", "0.14.3")
                    put("deviceType", deviceInfo.deviceType)
                    put("deviceModel", deviceInfo.deviceModel)
                    if (deviceInfo.osVersion.isNotEmpty()) put("osVersion", deviceInfo.osVersion)
                    if (deviceInfo.country.isNotEmpty()) put("country", deviceInfo.country)
                }
            }
            withContext(Dispatchers.IO) { recordLaunchMutation(convexClient, args) }
        }

    /**
     * A live `userProfiles:me` update: a non-null profile replaces the cached one, and the update
     * is handed on as a success.
     */
    fun handleProfileUpdate(update: SelfProfileDto?): Result<SelfProfileDto?> {
        // A null update leaves the cache untouched but is still returned as success(null). The
        // copy keeps the other cached fields and replaces only profile.
        update?.let { p -> offlineStore.saveInBackground { it.copy(profile = p) } }
        return Result.success(update)
    }

    /**
     * Shared by the five lifecycle methods above; the ref string chooses the server mutation.
     */
    suspend fun runMutation(ref: String): Result<Unit> =
        runCatching {
            withContext(Dispatchers.IO) {
                mutationRunner(ref, convexClient)
            }
        }

    /**
     * Each loader calls flush() again and keeps only one field of the snapshot.
     */
    suspend fun loadOfflineValueA(): SelfProfileDto? = offlineStore.flush().profile
    suspend fun loadOfflineValueC(): List<MatrimonialProfileDto?> = offlineStore.flush().matches
    suspend fun loadOfflineValueD(): List<MatrimonialProfileDto?> = offlineStore.flush().feed

    /**
     * Emits the locally cached onboarding state first, then follows the live
     * `userProfiles:onboardingState` subscription.
     */
    fun syncProfile(): Flow<Result<OnboardingStateDto?>> = flow {
        val buffered = offlineStore.flush()

        // When nothing is cached, the first value seen comes from the live subscription.
        buffered.onboardingState?.let {
            emit(Result.success(it))
        }

        // retryWhen comes before catch, so errors that shouldRetry accepts resubscribe. Only a
        // final error reaches catch, which emits one failure and ends the flow. flowOn moves
        // everything above it to IO, while onEach runs in the collector's context and caches only
        // successful non-null states.
        emitAll(
            convexClient.onboardingStateSubscriber()
                .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
                .catch { emit(Result.failure(it)) }
                .flowOn(Dispatchers.IO)
                .onEach { result ->
                    result.getOrNull()?.let { offlineStore.saveOnboardingState(it) }
                }
        )
    }
}
