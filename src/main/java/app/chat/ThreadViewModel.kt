package app.chat

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.PaginationController
import app.auth.ConvexErrors
import app.convex.ChatActions
import app.convex.ConvexDataSource
import app.convex.ConvexRequestClient
import app.convex.MatchActions
import app.convex.MatchAmountApi
import app.convex.MatchRequestService
import app.convex.MatchVaultApi
import app.convex.MessageReporter
import app.convex.OfflineThreadRepository
import app.convex.ReceiptActions
import app.convex.StatusApi
import app.convex.VaultRepository
import app.convex.MessagingInsightsAccess
import app.convex.ProfileRepository
import app.data.model.ModerationTarget
import app.data.model.DocumentType
import app.data.model.MyGalleryItemDto
import app.data.model.MyGrantDto
import app.data.model.MyRequestDto
import app.data.model.PendingRequestDto
import app.data.model.SharedValueDto
import app.data.model.VaultItemDto
import app.data.model.VaultSharePricingDto
import kotlinx.coroutines.Job
import app.data.model.MatchDto
import app.data.model.MessageDto
import app.data.model.ThreadMediaStatus
import app.data.model.ThreadSummaryDto
import app.data.model.ViewOnceContentDto
import app.network.UploadRequestFactory
import app.request.ui.RequestViewModel
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import outcome.LoadOutcome

/**
 * The conversation screen's view model, written from its callers (the class itself was missing):
 * the constructor as ChatScreenLambda builds it, and the members the conversation's jobs read.
 * Only the members of the conversation core are here so far (loading, sending, outbox, marks,
 * per-message unlocks); the other jobs' members come with their files.
 */
/** The conversation's view model under the name the first commit's chat actions use. */
typealias ChatViewModel = ThreadViewModel

class ThreadViewModel(
    val context: Context,
    val threadId: String,
    val threadRepository: OfflineThreadRepository,
    val messageRepository: ChatActions,
    val matchActions: MatchActions,
    val matchVaultApi: MatchVaultApi,
    val convexRequestClient: ConvexRequestClient,
    val vaultRepository: VaultRepository,
    val convexDataSource: ConvexDataSource,
    val threadMediaApi: Any?,
    val matchRequestService: MatchRequestService,
    val statusApi: StatusApi,
    val messageReporter: MessageReporter,
    val matrimonialRemoteSource: Any?,
    val receiptActions: ReceiptActions,
    val uploadRequestFactory: UploadRequestFactory,
    val outbox: MessageOutbox,
    val authState: StateFlow<AuthState<*>>,
) : ViewModel() {

    /** The same repositories under the names some of the jobs use. */
    val messageRepo: ChatActions get() = messageRepository
    val matchRepository: MatchActions get() = matchActions
    val appContext: Context get() = context

    // Errors shown by the conversation: a send or load failure, and the phone-number block.
    val _errorState = MutableStateFlow<String?>(null)
    val errorState: MutableStateFlow<String?> get() = _errorState
    val phoneError = MutableStateFlow<String?>(null)

    // Vault sharing: the member's field requests and the other member's requests being answered
    // (share or refuse), the grants being revoked, on the disclosure repositories.
    val requestRepository: ConvexRequestClient get() = convexRequestClient
    val grantRepository: MatchVaultApi get() = matchVaultApi
    val pendingRequestIds = MutableStateFlow<Set<String>>(emptySet())
    val pendingShares: MutableStateFlow<Set<String>> get() = pendingRequestIds
    val cancellingIds: MutableStateFlow<Set<String>> get() = pendingRequestIds
    val pendingRequests = MutableStateFlow<Set<DocumentType>>(emptySet())
    val grantIds = MutableStateFlow<Set<String>>(emptySet())
    val uiState: MutableStateFlow<String?> get() = _errorState
    // What the sharing sheets show (fed by collectShares once the match is known): the other
    // member's requests to me, what was shared with me, my requests and grants, the share prices,
    // my vault items and gallery for the picker, the reveals in flight, the last share failure and
    // whether tokens would let it through, and a wish to buy tokens.
    val incomingRequests = MutableStateFlow<List<PendingRequestDto>>(emptyList())
    val sharedWithMe = MutableStateFlow<List<SharedValueDto>>(emptyList())
    val myRequests = MutableStateFlow<List<MyRequestDto>>(emptyList())
    val myGrants = MutableStateFlow<List<MyGrantDto>>(emptyList())
    val sharePricing = MutableStateFlow<VaultSharePricingDto?>(null)
    val vaultItems = MutableStateFlow<List<VaultItemDto>?>(null)
    val galleryItems = MutableStateFlow<List<MyGalleryItemDto>>(emptyList())
    val sharingIds = MutableStateFlow<Set<String>>(emptySet())
    val shareError = MutableStateFlow<String?>(null)
    val shareNeedsTokens = MutableStateFlow(false)
    val shopRequested = MutableStateFlow(false)
    internal var shareablesJob: Job? = null

    fun clearError() {
        _errorState.value = null
    }

    fun reportError(error: Throwable, fallback: String) {
        _errorState.value = ConvexErrors.getErrorMessageOr(fallback, error)
    }

    // Tokens given in the conversation (credits:transfer), on the same client as the thread's
    // other repositories.
    val creditsRepository = MatchAmountApi(messageRepository.convex)

    // Tokens sent in the conversation: the chosen offer, the send in flight, its result or error.
    val selectedToken = MutableStateFlow<String?>(null)
    val isSending = MutableStateFlow(false)
    val tokenResult = MutableStateFlow<Int?>(null)
    val tokenError = MutableStateFlow<String?>(null)
    val isSendingTokens: MutableStateFlow<Boolean> get() = isSending
    val sentTokenAmount: MutableStateFlow<Int?> get() = tokenResult
    val tokenSendError: MutableStateFlow<String?> get() = tokenError

    // The thread menu: closing the discussion, unblocking the other member.
    val isClosing = MutableStateFlow(false)
    val requestClosed = MutableStateFlow(false)
    val isUnblocking = MutableStateFlow(false)
    val unblockError = MutableStateFlow<String?>(null)

    // The message pages of the thread, set when the session starts, and what they hold: the
    // messages loaded so far, whether the oldest page is reached, a page load running, and the
    // last load's failure.
    var pendingJob: PaginationController<MessageDto, MessageDto>? = null
    val messages = MutableStateFlow<List<MessageDto>>(emptyList())
    val messagesDone = MutableStateFlow(false)
    val messagesLoading = MutableStateFlow(false)
    val loadError = MutableStateFlow<Throwable?>(null)

    // Live state of the thread: its summary (status, counterpart, presence), the match it belongs
    // to, its media billing, and the member's paid insights (read receipts, last seen).
    val threadInfo = MutableStateFlow<ThreadSummaryDto?>(null)
    val match = MutableStateFlow<MatchDto?>(null)
    val mediaStatus = MutableStateFlow<ThreadMediaStatus?>(null)
    internal val insightsAccess = MutableStateFlow<MessagingInsightsAccess?>(null)

    // The member's own profile id (the list puts the messages it wrote on its side), from the
    // profile repository the graph hands in.
    val profileRepository: ProfileRepository? get() = matrimonialRemoteSource as? ProfileRepository
    val currentProfileId = MutableStateFlow<String?>(null)

    // The thread's gallery: one page loader per kind, on the thread repository.
    val repository: OfflineThreadRepository get() = threadRepository
    val galleryPagers = HashMap<app.data.model.GalleryItemKind, PageLoader<app.data.model.GalleryItemDto>>()

    // My appeals of moderation decisions, by the message they are about.
    val appealStates = MutableStateFlow<Map<String, ModerationTarget>>(emptyMap())

    // Token requests between the two members, and their feed (started with the session).
    val creditRequestsHelper = RequestViewModel(matchRequestService, viewModelScope)

    // Upload progress of the attachment being sent.
    val progress = MutableStateFlow(0f)

    // The draft waiting to be sent (a picked or recorded attachment, or a position), the send in
    // flight, its error, and whether the media quota ran out; the upload goes through
    // [uploadClient].
    val pendingDraft = MutableStateFlow<ChatEventMarker?>(null)
    val pendingAttachment: MutableStateFlow<ChatEventMarker?> get() = pendingDraft
    val previewState = MutableStateFlow<Any?>(null)
    val recordingFlow = MutableStateFlow(false)
    val isUploading: MutableStateFlow<Boolean> get() = isSending
    val isBusy: MutableStateFlow<Boolean> get() = isUploading
    val uploadError = MutableStateFlow<String?>(null)
    val quotaExhaustedFlow = MutableStateFlow(false)
    val uploadClient: UploadRequestFactory get() = uploadRequestFactory
    val draftAttachment: MutableStateFlow<ChatEventMarker?> get() = pendingDraft
    val mediaState: MutableStateFlow<ChatEventMarker?> get() = pendingDraft
    val uploadProgress: MutableStateFlow<Float> get() = progress
    val composerError = MutableStateFlow<String?>(null)
    val draftState: MutableStateFlow<String?> get() = composerError
    val sendDone = MutableStateFlow(false)

    // A picked file being read into a draft, and why it was refused.
    val isImportingMedia = MutableStateFlow(false)
    val loadingState: MutableStateFlow<Boolean> get() = isImportingMedia
    val mediaImportError = MutableStateFlow<String?>(null)

    // Sharing a position: the lookup in flight, the position found, and its preview.
    val startingFlow = MutableStateFlow(false)
    val vaultRepositoryFlagReset: MutableStateFlow<Boolean> get() = startingFlow
    val sharedLocation = MutableStateFlow<Coordinates?>(null)
    val locationPreview = MutableStateFlow<Coordinates?>(null)
    val uploadPath: MutableStateFlow<Coordinates?> get() = locationPreview
    val errorMessage: MutableStateFlow<String?> get() = _errorState

    // The thread's summary from the offline cache, once loaded; the unread count is read from it.
    val threadDetail = MutableStateFlow<ThreadSummaryDto?>(null)
    val threadDetailLoaded = MutableStateFlow(false)
    val countState: StateFlow<ThreadSummaryDto?> get() = threadDetail
    val countFlow: StateFlow<Boolean> get() = threadDetailLoaded

    // Messages of the thread read from the offline cache, shown until the live pages arrive.
    val cachedItems = MutableStateFlow<List<MessageDto>>(emptyList())
    val cachedItemsShown = MutableStateFlow(false)

    // Read and delivered marks: reset to -1 when a mark fails, so the next resume marks again.
    var lastKnownIndex: Int = 0
    var lastRequestCount: Int = 0

    // View-once contents opened, by message id, their errors, and the message being opened.
    val loadedMessages = MutableStateFlow<Map<String, ViewOnceContentDto?>>(emptyMap())
    val messageErrors = MutableStateFlow<Map<String, String>>(emptyMap())
    val currentMessageKey = MutableStateFlow<String?>(null)
    val pendingKey: MutableStateFlow<String?> get() = currentMessageKey
    val pendingMap: MutableStateFlow<Map<String, String>> get() = messageErrors

    // Media unlocks paid with tokens: the message being unlocked, refusals and exhausted quotas.
    val unlocking = MutableStateFlow<String?>(null)
    val tokenErrors = MutableStateFlow<Map<String, String>>(emptyMap())
    val exhaustedIds = MutableStateFlow<Set<String>>(emptySet())
    val retryKey: MutableStateFlow<String?> get() = unlocking
    val retryMap: MutableStateFlow<Map<String, String>> get() = tokenErrors
    val retrySet = MutableStateFlow<Set<String>>(emptySet())

    init {
        viewModelScope.launch { detailLoadJob(this@ThreadViewModel) }
        viewModelScope.launch { loadItemsJob(this@ThreadViewModel) }
        viewModelScope.launch { with(SessionStarter(this@ThreadViewModel)) { start() } }
        viewModelScope.launch { collectShares() }
        viewModelScope.launch { collectAppeals() }
        viewModelScope.launch { valueLoadJob(this@ThreadViewModel) }
    }

    fun launchInScope(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    /**
     * Runs a paid unlock (read receipts unless told otherwise) once its tokens are spent; the
     * insights subscription then shows what it opened, and a failure shows "Le déblocage a échoué".
     */
    suspend fun invalidate(unlock: suspend () -> Result<Any?> = { RefreshSuspend(this)() }) {
        isUnblocking.value = true
        unblockError.value = null
        unblockJob({ unlock().map { } }, this)
    }

    /** The member's referral code (users:ensureReferralCode), which the referral cards share. */
    suspend fun fetchCredits(): Result<String?> = statusApi.fetchStatus()

    /** A locked media of the thread, unlocked with tokens (the row's redeem). */
    fun onGrantSelected(message: MessageDto) = MessageIdAction(this, message, 1)()

    /** A view-once message, opened (the row's open action). */
    fun fetchCredits(message: MessageDto) = MessageIdAction(this, message, 0)()

    fun onMessagesUpdate(list: List<MessageDto>) {
        messages.value = list
    }

    fun onStatusUpdate(done: Boolean) {
        messagesDone.value = done
    }

    fun onVoiceUpdate(outcome: LoadOutcome?) {
        loadError.value = outcome?.error
    }

    /** Marks the thread delivered and read each time the screen comes back to the front. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        viewModelScope.launch { clearPrimaryState() }
        viewModelScope.launch { clearSecondaryState() }
    }
}
