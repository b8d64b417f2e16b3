/*
 * Builds one ThreadViewModel per test against an in-process Convex deployment and the service
 * started from SignInStandIn. It then drives the conversation's action objects and checks both the
 * calls the deployment recorded and the view model's state. Main and the shared scope are both
 * unconfined, so work the view model launches begins at once in the test's thread, and results
 * that end later are awaited with until. The outbox's sender ignores its arguments, so no text
 * leaves through it here. tearDown hands the view model and scope to resetMainAfter and stops the
 * service.
 */
package app.chat

import app.testing.resetMainAfter

import app.convex.ChatActions
import app.convex.InsightAccessDto
import app.convex.MessagingInsightsAccess
import app.ralretor.AccountState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.launch
import app.convex.ConvexDataSource
import app.convex.ConvexRequestClient
import app.convex.MatchActions
import app.convex.MatchRequestService
import app.convex.MatchVaultApi
import app.convex.MessageReporter
import app.convex.OfflineThreadRepository
import app.convex.ReceiptActions
import app.convex.StatusApi
import app.convex.VaultRepository
import app.data.model.DocumentType
import app.data.model.MediaKind
import app.data.model.MessageDto
import app.data.model.MessageVisibility
import app.data.model.PendingRequestDto
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import auth.SignInStandIn
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.testing.NoSignIn

/** The conversation's actions through ThreadViewModel against the deployment. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ThreadActionsTest {
    private val url = "https://thread-actions.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val noSignIn = NoSignIn
    private val app = RuntimeEnvironment.getApplication()
    private val client = ConvexClientWithAuth(url, noSignIn)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val cache = EncryptedFileCache(app, scope)
    private val authState = MutableStateFlow<AuthState<*>>(AuthState.Authenticated("token"))
    private val chat = ChatActions(client, cache)
    /**
     * Its HTTP client goes to UploadRequestFactory, and its uploads map holds the uploaded bytes,
     * keyed by storage id.
     */
    private val service = SignInStandIn().start()
    private lateinit var vm: ThreadViewModel

    @Before
    fun setUp() {
        deployment.reset()
        // Set before the view model is built, so that work it launches on Main begins in the
        // calling thread.
        Dispatchers.setMain(Dispatchers.Unconfined)
        vm = ThreadViewModel(
            app, "t1", OfflineThreadRepository(client, cache), chat, MatchActions(client), MatchVaultApi(client),
            ConvexRequestClient(client), VaultRepository(client), ConvexDataSource(client), null, MatchRequestService(client),
            StatusApi(client), MessageReporter(client), null, ReceiptActions(client), UploadRequestFactory(service.httpClient()),
            MessageOutbox(app, scope, authState) { _, _ -> }, authState,
        )
    }

    @After
    fun tearDown() {
        resetMainAfter(listOf(vm), scope)
        service.stop()
    }

    /**
     * Polls every 20 ms and fails after 12 seconds.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(12_000) { while (!check()) delay(20) }

    @Test
    fun mediaIsUploadedThenSentAndAViewOnceAndALockedMediaAreOpened() = runBlocking {
        // generateUploadUrl answers with an upload URL, and the message that follows carries the
        // storage id the upload produced.
        deployment.setAnswer("threads:generateUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        deployment.setAnswer("messageThreads:sendMessage", "\"m9\"")
        // Bytes 0 to 1999 wrap through every byte value, so the byte-by-byte comparison with what
        // the service received is meaningful.
        val bytes = ByteArray(2_000) { it.toByte() }
        val photo = Media(MediaKind.IMAGE, bytes = bytes, mime = "image/jpeg", sizeBytes = 2_000, fileName = "p.jpg")
        vm.draftAttachment.value = photo
        // A caption carrying a phone number keeps the draft and sends nothing.
        ShareActions(vm, 0)("appelle moi au 90 12 34 56", MessageVisibility.STANDARD)
        assertEquals(true, vm.composerError.value != null && vm.draftAttachment.value == photo)
        // With a plain caption the photo is uploaded and then sent with kind IMAGE and the caption
        // as body, and pendingDraft is cleared once sending ends.
        ShareActions(vm, 0)("Ma photo", MessageVisibility.STANDARD)
        until { !vm.isSending.value }
        val sent = deployment.callsTo("messageThreads:sendMessage").single()
        val storageId = sent["attachment"]!!.jsonObject["storageId"]!!.jsonPrimitive.content
        assertArrayEquals(bytes, service.uploads[storageId])
        assertEquals(listOf("IMAGE", "Ma photo"), listOf(sent["kind"], sent["body"]).map { it!!.jsonPrimitive.content })
        assertEquals(null, vm.pendingDraft.value)

        deployment.raise("messageThreads:sendMessage", "QUOTA_EXHAUSTED", "QUOTA_EXHAUSTED")
        // A QUOTA_EXHAUSTED refusal sets quotaExhaustedFlow and a French message naming the
        // one-token cost. run is called directly, so both are in place when it returns.
        SendFileCoroutine(vm, photo, "", MessageVisibility.STANDARD).run()
        assertEquals(true, vm.quotaExhaustedFlow.value)
        assertEquals("Tokens épuisés — ce média nécessite un nouveau bloc (1 token).", vm.uploadError.value)

        deployment.setAnswer("messageThreads:markViewOnceViewed", """{"kind":"IMAGE","attachmentUrl":"https://files/v1"}""")
        // Action 0 on a message marks a view-once media as viewed. The returned attachment URL is
        // stored in loadedMessages under the message id, and currentMessageKey is cleared.
        MessageIdAction(vm, MessageDto(id = "v1"), 0)()
        until { vm.currentMessageKey.value == null && vm.loadedMessages.value.isNotEmpty() }
        assertEquals("https://files/v1", vm.loadedMessages.value["v1"]?.attachmentUrl)

        deployment.raise("messageThreads:unlockMedia", "QUOTA_EXHAUSTED", "QUOTA_EXHAUSTED")
        // Action 1 unlocks a locked media. A QUOTA_EXHAUSTED refusal adds the id to exhaustedIds
        // and records an error for that message in tokenErrors.
        MessageIdAction(vm, MessageDto(id = "l1"), 1)()
        until { vm.unlocking.value == null && vm.tokenErrors.value.isNotEmpty() }
        assertEquals(setOf("l1"), vm.exhaustedIds.value)
        assertEquals("Tokens insuffisants", vm.tokenErrors.value["l1"])
    }

    @Test
    fun anUnavailablePositionIsReportedAndAPositionIsSentAsALocationMessage() = runBlocking {
        // Index 1 asks for the position. With no position available here, it ends with the French
        // permission message in errorState once startingFlow is false.
        RecordingResetAction(vm, 1).invoke()
        until { !vm.startingFlow.value }
        assertEquals("Position indisponible : autorisez l'accès à votre position pour la partager.", vm.errorState.value)

        deployment.setAnswer("messageThreads:sendMessage", "\"m5\"")
        // Coordinates go out as a LOCATION message whose location object carries lat as a number.
        SendFileCoroutine(vm, Coordinates(13.5, 2.1), "Ici", MessageVisibility.STANDARD).run()
        val sent = deployment.callsTo("messageThreads:sendMessage").single()
        assertEquals("LOCATION", sent["kind"]!!.jsonPrimitive.content)
        assertEquals(JsonPrimitive(13.5), sent["location"]!!.jsonObject["lat"])
    }

    @Test
    fun vaultFieldsAreRequestedSharedRefusedAndRevoked() = runBlocking {
        deployment.setAnswer("disclosureRequests:request", "null")
        vm.pendingRequests.value = setOf(DocumentType.PHONE)
        // PHONE is sent as the field key phone for match x2 and removed from pendingRequests.
        vm.runPendingRequest("x2", DocumentType.PHONE)
        assertEquals("phone", deployment.callsTo("disclosureRequests:request").single()["fieldKey"]!!.jsonPrimitive.content)
        assertEquals(emptySet<DocumentType>(), vm.pendingRequests.value)

        deployment.setAnswer("disclosureRequests:approve", "\"g1\"")
        // Index 0 approves a request and index 1 declines it. Either way the id leaves
        // pendingRequestIds, and a failed decline puts the server's message in errorState.
        RequestDispatcher(vm, PendingRequestDto("r1"), 0)()
        until { vm.pendingRequestIds.value.isEmpty() }
        assertEquals("r1", deployment.callsTo("disclosureRequests:approve").single()["requestId"]!!.jsonPrimitive.content)

        deployment.raise("disclosureRequests:decline", "NOT_FOUND", "Demande introuvable.")
        RequestDispatcher(vm, PendingRequestDto("r2"), 1)()
        until { vm.pendingRequestIds.value.isEmpty() }
        assertEquals("Demande introuvable.", vm.errorState.value)

        deployment.setAnswer("disclosureGrants:revokeDisclosureGrants", "null")
        vm.grantIds.value = setOf("g1")
        // Revoking makes one revokeDisclosureGrants call and removes the id from grantIds.
        vm.revokeAccess("g1")
        assertEquals(emptySet<String>(), vm.grantIds.value)
        assertEquals(1, deployment.callsTo("disclosureGrants:revokeDisclosureGrants").size)
    }

    @Test
    fun tokensAreGivenToTheMatchAndAFailureIsShown() = runBlocking {
        deployment.setAnswer("credits:transfer", "null")
        vm.selectedToken.value = "x2"
        // The transfer goes to the selected match id, and sentTokenAmount holds the amount once
        // isSendingTokens is false again.
        ChatActionHandler(vm, 0)(5)
        until { !vm.isSendingTokens.value }
        assertEquals(5, vm.sentTokenAmount.value)
        assertEquals("x2", deployment.callsTo("credits:transfer").single()["matchId"]!!.jsonPrimitive.content)

        deployment.raise("credits:transfer", "INSUFFICIENT_CREDITS", "Solde insuffisant.")
        // A refused transfer leaves the server's message in tokenSendError.
        ChatActionHandler(vm, 0)(50)
        until { !vm.isSendingTokens.value }
        assertEquals("Solde insuffisant.", vm.tokenSendError.value)
    }

    @Test
    fun closingTheDiscussionDismissesTheMatch() = runBlocking {
        deployment.setAnswer("matches:dismiss", "null")
        vm.isClosing.value = true
        // On success closeRequest dismisses the match, sets requestClosed and clears isClosing. On
        // failure the server's message goes to errorState.
        closeRequest(vm, "x2")
        assertEquals(true, vm.requestClosed.value)
        assertEquals(false, vm.isClosing.value)
        assertEquals("x2", deployment.callsTo("matches:dismiss").single()["matchId"]!!.jsonPrimitive.content)

        deployment.raise("matches:dismiss", "FORBIDDEN", "Action impossible.")
        closeRequest(vm, "x2")
        assertEquals("Action impossible.", vm.errorState.value)
    }

    /** A refused spend unlocks nothing; the last-seen unlock's failure shows (the read receipts' unlock goes through the thread: ThreadScreenTest). */
    @Test
    fun aRefusedSpendUnlocksNothingAndALastSeenFailureShows() = runBlocking {
        val prompt = AccountState()
        val access = mutableStateOf(MessagingInsightsAccess(readReceipts = InsightAccessDto(available = true, credits = 3.0)))
        // The unlock suspends on the prompt, so it is launched and the test waits for the request
        // to appear. The credits value 3.0 shows as a cost of 3.
        val refused = launch { UnlockReadReceiptsAction(prompt, vm, access)() }
        until { prompt.request != null }
        assertEquals(3, prompt.request!!.cost)
        // Refusing the prompt ends the action without any call to the unlock mutation.
        prompt.answer(false)
        refused.join()
        assertEquals(emptyList<Any>(), deployment.callsTo("messagingInsights:unlockReadReceipts"))

        deployment.raise("messagingInsights:unlockLastSeen", "INSUFFICIENT_CREDITS", "Solde insuffisant.")
        val lastSeen = launch { unlockLastSeen(prompt, vm, access.value) }
        until { prompt.request != null }
        // Accepting lets the last-seen unlock reach the server, and its INSUFFICIENT_CREDITS
        // refusal shows in unblockError.
        prompt.answer(true)
        lastSeen.join()
        until { vm.unblockError.value != null }
        assertEquals("Solde insuffisant.", vm.unblockError.value)
    }
}
