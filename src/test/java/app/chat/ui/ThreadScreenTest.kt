/*
 * Drives the conversation screen under Robolectric against an in-process Convex deployment at
 * `url`: each test seeds query results and mutation answers, opens the thread through openThread,
 * clicks through the screen, then asserts which mutations were called and with what arguments.
 * openThread wires every repository and action class to one ConvexClientWithAuth on `url`, a
 * MessageOutbox that sends through ChatActions, and an authenticated auth state, and returns only
 * once the thread's messages and info have loaded. Tests that seed extra queries call
 * deployment.reset() themselves and pass reset = false, so openThread does not reset again after
 * their seeding. Teardown cancels the view model's scope and the test scope, then stops the
 * service.
 */
package app.chat.ui

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.down
import androidx.compose.ui.test.up
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewModelScope
import app.chat.Media
import app.chat.MessageOutbox
import app.data.model.MediaKind
import auth.SignInStandIn
import kotlinx.serialization.json.jsonPrimitive
import app.chat.ThreadViewModel
import app.convex.ChatActions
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
import app.network.UploadRequestFactory
import app.storage.EncryptedFileCache
import app.testing.NoSignIn
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.testing.waitUntilLooperMoves
import org.robolectric.annotation.Config
import org.ixnoro.app.BuildConfig
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.signedIn

/** Through the conversation screen: the thread's messages show, and a typed text reaches the send mutation. */
@RunWith(RobolectricTestRunner::class)
class ThreadScreenTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Every ConvexClientWithAuth built here targets this URL, so `deployment` sees all of the
     * thread screen's queries and calls.
     */
    private val url = "https://thread-screen.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Dispatchers.Unconfined runs the outbox's coroutines inline on the calling thread, and
     * SupervisorJob keeps one failed child from cancelling the rest; tearDown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    /**
     * Set by openThread so tearDown can cancel the last view model's viewModelScope; it stays null
     * in a test that never opens the thread.
     */
    private var vm: ThreadViewModel? = null

    /**
     * Started while the test instance is constructed; its HTTP client backs UploadRequestFactory,
     * so media uploads reach this service and not the network.
     */
    private val service = SignInStandIn().start()

    /**
     * tearDown runs after every test, including failed ones, so no coroutine or server from one
     * test outlives it.
     */
    @After
    fun tearDown() {
        vm?.viewModelScope?.cancel()
        scope.cancel()
        service.stop()
    }

    /** The thread t1 with Awa, its view model on the deployment, drawn by the screen once loaded. */
    private fun openThread(online: Boolean = true, reset: Boolean = true, page: String = """[{"_id":"m1","body":"Bonjour","isMine":false}]"""): ThreadViewModel {
        // Opens thread t1 with Awa: seeds the page, the thread info and the sendMessage answer,
        // sets the shadow network state, builds the view model, draws ThreadScreen and waits for
        // both messages and info. `page` is spliced into the getThread result, so a test can
        // supply its own messages; the default is a single incoming "Bonjour" with _id m1.
        if (reset) deployment.reset()
        // isDone true with a cursor means the whole thread fits in this one page.
        deployment.setQuery("messageThreads:getThread", """{"page":$page,"isDone":true,"continueCursor":"c1"}""")
        deployment.setQuery("messageThreads:threadInfo", """{"_id":"t1","status":"ACTIVE","counterpart":{"_id":"p2","publicAlias":"Awa"}}""")
        deployment.setAnswer("messageThreads:sendMessage", "\"m2\"")
        // Sets whether the shadow ConnectivityManager reports an active default network; with
        // online = false the outbox is expected to hold a message rather than send it.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(online)
        val client = ConvexClientWithAuth(url, NoSignIn)
        val cache = EncryptedFileCache(app, MainScope())
        val chat = ChatActions(client, cache)
        // An Authenticated state is given to the outbox and the view model; the string is never
        // checked by this test.
        val authState = MutableStateFlow<AuthState<*>>(AuthState.Authenticated("token"))
        // The outbox's send lambda receives untyped arguments and casts them; getOrThrow rethrows
        // a failed Result, so a failed send surfaces to the outbox as an exception.
        val outbox = MessageOutbox(app, scope, authState) { threadId, body ->
            chat.sendTextMessage(threadId as String, body as String).getOrThrow()
        }
        // The view model is assigned to `vm` as soon as it is built, so tearDown can cancel it
        // even if the wait below times out.
        val viewModel = ThreadViewModel(
            app, "t1", OfflineThreadRepository(client, cache), chat, MatchActions(client), MatchVaultApi(client),
            ConvexRequestClient(client), VaultRepository(client), ConvexDataSource(client), null, MatchRequestService(client),
            StatusApi(client), MessageReporter(client), null, ReceiptActions(client), UploadRequestFactory(service.httpClient()),
            outbox, authState,
        ).also { vm = it }

        // The callback parameters are given no-op lambdas and null, since no test here follows
        // navigation away from the thread.
        compose.setContent { ThreadScreen(viewModel, {}, { _, _, _, _ -> }, null) }
        // Waits up to 10 s while the looper advances, until the first page is in `messages` and
        // `threadInfo` is non-null; tests can then assert on screen text straight away.
        compose.waitUntilLooperMoves(10_000) {
            viewModel.messages.value.isNotEmpty() && viewModel.threadInfo.value != null
        }
        return viewModel
    }

    /**
     * Types a text into the field tagged "composer" and sends it; the expected list of one object
     * means exactly one sendMessage call, carrying only threadId t1 and the typed body.
     */
    @Test
    fun messagesShowAndATypedTextIsSent() {
        openThread()
        compose.onNodeWithText("Bonjour").assertExists()
        compose.onNodeWithText("Awa").assertExists()

        compose.onNodeWithTag("composer").performTextInput("Comment vas-tu ?")
        compose.onNodeWithContentDescription("Envoyer").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("messageThreads:sendMessage").isNotEmpty() }
        assertEquals(
            listOf(buildJsonObject { put("threadId", JsonPrimitive("t1")); put("body", JsonPrimitive("Comment vas-tu ?")) }),
            deployment.callsTo("messageThreads:sendMessage"),
        )
    }

    @Test
    fun aStickerOfTheChosenCategoryIsSent() {
        openThread()
        compose.onNodeWithContentDescription("Joindre").performClick()
        compose.onNodeWithText("Stickers").performClick()
        compose.onNodeWithText("\uD83D\uDC4B").performClick()
        // A sticker carries its label once its image has loaded.
        compose.waitUntilLooperMoves(5_000) {
            compose.onAllNodesWithContentDescription("Salut").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Salut").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("messageThreads:sendMessage").isNotEmpty() }
        // single() fails if the tap sent more than one message; the sticker goes out with kind
        // STICKER and body "salut", the lower-case key and not its label.
        val sent = deployment.callsTo("messageThreads:sendMessage").single()
        assertEquals(listOf("STICKER", "salut"), listOf(sent["kind"], sent["body"]).map { it!!.jsonPrimitive.content })
    }

    @Test
    fun aTextSentOfflineShowsAsWaiting() {
        openThread(online = false)
        compose.onNodeWithTag("composer").performTextInput("Tu es là ?")
        compose.onNodeWithContentDescription("Envoyer").performClick()
        compose.onNodeWithText("Tu es là ?").assertExists()
        compose.onNodeWithText("En attente d'envoi \u2014 reconnexion en cours\u2026").assertExists()
        assertEquals(emptyList<Any>(), deployment.callsTo("messageThreads:sendMessage"))
    }

    @Test
    fun aPhotoIsSentViewOnceFromItsSheet() {
        val viewModel = openThread()
        // Answered after openThread, which has already reset the deployment, so this answer stays
        // for the upload step.
        deployment.setAnswer("threads:generateUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        viewModel.pendingDraft.value = Media(MediaKind.IMAGE, bytes = ByteArray(100), mime = "image/jpeg", sizeBytes = 100, fileName = "p.jpg")
        compose.onNodeWithText("Envoyer une photo").assertExists()
        // The sheet's switches: "Éphémère (24 h)", then "Vue unique".
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Envoyer").performClick()
        compose.waitUntilLooperMoves(10_000) {
            deployment.callsTo("messageThreads:sendMessage").isNotEmpty()
        }
        // The image is sent with kind IMAGE and visibility VIEW_ONCE because the second switch was
        // turned on; once the send ends, the draft is expected to be cleared.
        val sent = deployment.callsTo("messageThreads:sendMessage").single()
        assertEquals(listOf("IMAGE", "VIEW_ONCE"), listOf(sent["kind"], sent["visibility"]).map { it!!.jsonPrimitive.content })
        compose.waitUntilLooperMoves(5_000) {
            viewModel.pendingDraft.value == null
        }
    }

    @Test
    fun aReceivedMessageIsReportedWithAReason() {
        openThread()
        deployment.setAnswer("reports:submit", "\"rep1\"")
        compose.onNodeWithText("Bonjour").performTouchInput { longClick() }
        compose.onNodeWithText("Signaler").performClick()
        compose.onNodeWithText("Veuillez indiquer le motif du signalement.").assertExists()
        assertEquals(emptyList<Any>(), deployment.callsTo("reports:submit"))

        compose.onNodeWithTag("reportReason").performTextInput("Propos insultants")
        compose.onNodeWithText("Signaler").performClick()
        compose.waitUntil(5_000) { deployment.callsTo("reports:submit").isNotEmpty() }
        val report = deployment.callsTo("reports:submit").single()
        // The report targets the message by its _id from the default page: targetType MESSAGE,
        // targetId m1, details as typed.
        assertEquals(listOf("MESSAGE", "m1", "Propos insultants"), listOf("targetType", "targetId", "details").map { report[it]!!.jsonPrimitive.content })
    }

    @Test
    fun aDisclosureRequestIsAnsweredAndAGrantRevokedFromTheSharesSheet() {
        // Matches, pending requests, grants and credit requests are all seeded before
        // openThread(reset = false), so the screen finds match x2 for thread t1 with counterpart
        // p2.
        deployment.reset()
        deployment.setQuery("matches:mine", """[{"_id":"x2","threadId":"t1","otherOwnerProfileId":"p2"}]""")
        deployment.setQuery("disclosureRequests:pendingForMe", """[{"requestId":"r1","fieldKey":"phone"}]""")
        deployment.setQuery("disclosureGrants:mineByMatch", """[{"_id":"g1","fieldKey":"real_name","status":"ACTIVE"}]""")
        deployment.setAnswer("disclosureRequests:approve", "\"g2\"")
        deployment.setAnswer("disclosureGrants:revokeDisclosureGrants", "null")
        deployment.setQuery("creditRequests:mine", """{"sent":[{"_id":"c1","matchId":"x2","counterpartProfileId":"p2","amount":3,"status":"PENDING"}]}""")
        val viewModel = openThread(reset = false)
        // The Partages sheet is opened only once both the incoming request and my grant have
        // loaded.
        compose.waitUntilLooperMoves(10_000) {
            viewModel.incomingRequests.value.isNotEmpty() && viewModel.myGrants.value.isNotEmpty()
        }
        compose.onNodeWithContentDescription("Actions de la discussion").performClick()
        compose.onNodeWithText("Partages").performClick()
        // The request for fieldKey "phone" is shown with the field's label and the counterpart's
        // alias.
        compose.onNodeWithText("Awa vous demande : Téléphone").assertExists()
        // My pending token request shows once (the request form), not also in a list of the screen's own.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Vous avez demandé 3 tokens à Awa.").fetchSemanticsNodes().isNotEmpty() }
        // The seeded PENDING credit request of 3 must show exactly once, as the form's sentence;
        // the list wording appears zero times.
        assertEquals(1, compose.onAllNodesWithText("Vous avez demandé 3 tokens à Awa.").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithText("Votre demande : 3 token(s)").fetchSemanticsNodes().size)
        // performScrollTo brings the first "Donner accès" button into view inside the sheet before
        // clicking; it answers request r1.
        compose.onAllNodesWithText("Donner accès")[0].performScrollTo().performClick()
        compose.waitUntil(5_000) { deployment.callsTo("disclosureRequests:approve").isNotEmpty() }
        assertEquals("r1", deployment.callsTo("disclosureRequests:approve").single()["requestId"]!!.jsonPrimitive.content)

        // Revoking grant g1 needs only the call to happen; its seeded answer is null.
        compose.onNodeWithText("Révoquer").performScrollTo().performClick()
        compose.waitUntil(5_000) { deployment.callsTo("disclosureGrants:revokeDisclosureGrants").isNotEmpty() }
    }

    @Test
    fun theGalleryShowsTheThreadsMediaOfTheKindChosen() {
        deployment.reset()
        // The gallery is reached from the thread's match, so the test waits for `match` before
        // opening the menu.
        deployment.setQuery("matches:mine", """[{"_id":"x2","threadId":"t1","otherOwnerProfileId":"p2"}]""")
        // The first threadGallery answer is the default, an empty page; the second applies only
        // when the arguments match exactly, here thread t1, kind DOCUMENT and a first page of 12
        // with a null cursor.
        deployment.setQuery("messageThreads:threadGallery", """{"page":[],"isDone":true,"continueCursor":"c"}""")
        deployment.setQuery(
            "messageThreads:threadGallery",
            """{"page":[{"_id":"g1","kind":"DOCUMENT","attachmentUrl":"https://files/d1","attachment":{"fileName":"contrat.pdf","sizeBytes":2048}}],"isDone":true,"continueCursor":"c"}""",
            mapOf("threadId" to "t1", "kind" to "DOCUMENT", "paginationOpts" to mapOf("numItems" to 12.0, "cursor" to null)),
        )
        val viewModel = openThread(reset = false)
        compose.waitUntilLooperMoves(10_000) {
            viewModel.match.value != null
        }
        compose.onNodeWithContentDescription("Actions de la discussion").performClick()
        compose.onNodeWithText("Galerie").performClick()
        // The gallery opens on photos, which get the empty default, so the empty-photos text
        // shows; the Documents tab then sends arguments matching the second answer and lists
        // contrat.pdf.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Aucune photo pour l'instant.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Documents").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("contrat.pdf").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aVoiceMessageIsRecordedFromTheMicAndBecomesTheDraft() {
        val viewModel = openThread()
        // RECORD_AUDIO is granted on the shadow application before the tap, so recording can start
        // without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // A plain down and up on the mic's centre, not a long press, starts the recording, which
        // shows in recordingFlow.
        compose.onNodeWithContentDescription("Message vocal").performTouchInput { down(center); up() }
        compose.waitUntil(5_000) { viewModel.recordingFlow.value }
        // A recording under a second is refused, so this one runs past a second.
        Thread.sleep(1_100)
        compose.onNodeWithText("Terminer").performClick()
        // Finishing turns the recording into a MediaAttachment of kind VOICE held as pendingDraft,
        // and the voice sheet shows.
        compose.waitUntil(5_000) { (viewModel.pendingDraft.value as? app.chat.MediaAttachment)?.kind == MediaKind.VOICE }
        compose.onNodeWithText("Envoyer un message vocal").assertExists()
    }

    /** From the thread: the read receipts offered under my last message are unlocked once the token sheet confirms their price. */
    @Test
    @Config(application = IxnoroApp::class)
    fun readReceiptsAreUnlockedFromTheThreadOnceTheSheetConfirms() {
        // With the app's Application class, the balance comes from the deployment at
        // BuildConfig.CONVEX_URL, which is separate from the thread's `url`; it is seeded with 5
        // bonus credits before signedIn().
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply {
            reset()
            setQuery("entitlements:mine", """{"bonusCredits":5}""")
        }
        signedIn()
        deployment.reset()
        // readReceipts is available at 3 credits, which yields the label "Accusés de lecture · 3
        // tokens".
        deployment.setQuery("messagingInsights:myAccess", """{"readReceipts":{"available":true,"credits":3},"lastSeen":{"unlocked":true}}""")
        deployment.setAnswer("messagingInsights:unlockReadReceipts", "null")
        // The only message is mine, with authorProfileId "me"; setting currentProfileId to the
        // same value is what puts the receipts offer under it.
        val viewModel = openThread(reset = false, page = """[{"_id":"m3","body":"Coucou","isMine":true,"authorProfileId":"me"}]""")
        viewModel.currentProfileId.value = "me"
        compose.onNodeWithText("Accusés de lecture · 3 tokens").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Valider").fetchSemanticsNodes().isNotEmpty() }
        // unlockReadReceipts is called only after the sheet's "Valider" confirms; the tap on the
        // offer alone just opens the sheet.
        compose.onNodeWithText("Valider").performClick()
        compose.waitUntil(10_000) { deployment.callsTo("messagingInsights:unlockReadReceipts").isNotEmpty() }
    }

    /** A media refused for an exhausted quota offers tokens; its prompt is the media's (SendMediaMessage). */
    @Test
    @Config(application = IxnoroApp::class)
    fun aMediaRefusedForItsQuotaOffersTheMediaTokenPrompt() {
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply { reset(); setQuery("entitlements:mine", """{"bonusCredits":5}""") }
        signedIn()
        val viewModel = openThread()
        deployment.setAnswer("threads:generateUploadUrl", "\"https://upload.convex.example/api/storage/upload?token=t\"")
        // Raised after openThread, so the thread still loads; every sendMessage from here on fails
        // with the QUOTA_EXHAUSTED code.
        deployment.raise("messageThreads:sendMessage", "QUOTA_EXHAUSTED", "QUOTA_EXHAUSTED")
        viewModel.pendingDraft.value = Media(MediaKind.IMAGE, bytes = ByteArray(100), mime = "image/jpeg", sizeBytes = 100, fileName = "p.jpg")
        compose.onNodeWithText("Envoyer").performClick()
        compose.waitUntilLooperMoves(10_000) {
            compose.onAllNodesWithText("Obtenir des tokens").fetchSemanticsNodes().isNotEmpty()
        }
        // The prompt that opens is the media one, identified by its line about sending media, not
        // the generic token prompt.
        compose.onNodeWithText("Obtenir des tokens").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Envoyer des m\u00e9dias dans vos discussions").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A field asked for at its price is requested once its own prompt ("Demander : …", DebitOnDemandAction) is confirmed. */
    @Test
    @Config(application = IxnoroApp::class)
    fun aPricedFieldIsRequestedOnceItsPromptIsConfirmed() {
        ConvexDeployment.at(BuildConfig.CONVEX_URL).apply { reset(); setQuery("entitlements:mine", """{"bonusCredits":5}""") }
        signedIn()
        deployment.reset()
        deployment.setQuery("matches:mine", """[{"_id":"x2","threadId":"t1","otherOwnerProfileId":"p2"}]""")
        // phoneCredits 2 gives the phone field the button "Demander · 2 tokens".
        deployment.setQuery("vaultShareBilling:pricing", """{"enabled":true,"phoneCredits":2,"otherCredits":1}""")
        deployment.setAnswer("disclosureRequests:request", "null")
        val viewModel = openThread(reset = false)
        compose.waitUntilLooperMoves(10_000) {
            viewModel.sharePricing.value != null
        }
        compose.onNodeWithContentDescription("Actions de la discussion").performClick()
        compose.onNodeWithText("Partages").performClick()
        compose.onNodeWithText("Demander \u00b7 2 tokens").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Demander : T\u00e9l\u00e9phone").fetchSemanticsNodes().isNotEmpty() }
        // Opening the prompt alone must not request the field; the request goes out only after
        // "Valider".
        assertEquals(emptyList<Any>(), deployment.callsTo("disclosureRequests:request"))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Valider").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Valider").performClick()
        compose.waitUntil(10_000) { deployment.callsTo("disclosureRequests:request").isNotEmpty() }
        // The requested field is the phone, sent as fieldKey "phone".
        assertEquals("phone", deployment.callsTo("disclosureRequests:request").single()["fieldKey"]!!.jsonPrimitive.content)
    }

    /** A moderated message is appealed once: its notice offers "Contester" until my appeal of it shows (MessageFlowLambda). */
    @Test
    fun aModerationNoticeOffersTheAppealUntilOneIsMade() {
        deployment.reset()
        // A null appeal for the message means none has been made, so the notice offers
        // "Contester".
        deployment.setQuery("moderationAppeals:mineForMessage", "null")
        val viewModel = openThread(
            reset = false,
            page = """[{"_id":"m1","body":"Bonjour","isMine":false,"moderationNotice":{"reason":"WARNING","appealable":true,"messageId":"m0"}}]""",
        )
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Contester").fetchSemanticsNodes().isNotEmpty() }
        // Changing the query answer to a PENDING appeal is expected to reach appealStates, keyed
        // by the notice's messageId m0 and not by the message's own _id m1.
        deployment.setQuery("moderationAppeals:mineForMessage", """{"status":"PENDING"}""")
        compose.waitUntilLooperMoves(5_000) {
            viewModel.appealStates.value.containsKey("m0")
        }
        // Once the appeal shows, the button disappears.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Contester").fetchSemanticsNodes().isEmpty() }
    }
}
