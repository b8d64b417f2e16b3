/*
 * Builds the app's shared services on demand: the constructor wraps each one in a Kotlin lazy
 * whose provider is a ServiceProviderFactory index, an ExtraProviderFactory index or a short
 * lambda, so the only services made up front are the coroutine scope and sipInterface. The first
 * getValue on a field runs its provider, which reads other fields of this container and so may
 * build them first. Nearly every Convex-backed service pulls in ConvexClientHolder, and with it
 * ConvexAuthProvider, TokenStore, AuthApi and the plain OkHttpClient. Most getters cast one lazy's
 * value, and some getters with different names read the same field and so return the same
 * instance.
 */
package app.di;

import android.javax.sip.ContextProvider;

import app.auth.ConvexClientHolder;
import app.auth.SessionManager;

import app.call.CallController;
import app.call.DiskCacheHolder;

import app.connection2.MatchRequestRepository;

import app.convex.ActionRepository;
import app.convex.AppRemoteGateway;
import app.convex.AuthRepository;
import app.convex.AuthenticatedConvex;
import app.convex.CatalogRepository;
import app.convex.ChatActions;
import app.convex.ConvexDataSource;
import app.convex.ConvexDataSource2;
import app.convex.ConvexAuthWrapper;
import app.convex.ConvexFlows;
import app.convex.ConvexRepository;
import app.convex.ConvexRepository2;
import app.convex.ConvexRepository3;
import app.convex.ConvexRequestClient;
import app.convex.ConvexWrapper;
import app.convex.MatchActions;
import app.convex.MatchReportService;
import app.convex.MatchRequestService;
import app.convex.MatchVaultApi;
import app.convex.MessageReporter;
import app.convex.NotificationApi;
import app.convex.OfflineThreadRepository;
import app.convex.ProfileRepository;
import app.convex.ReceiptActions;
import app.convex.StatusApi;
import app.convex.SubscriptionApi;
import app.convex.SyncRepository;
import app.convex.VaultRepository;

import app.chat.MessageOutbox;

import app.network.UpdateDownloader;

import app.push.PushRepository;

import app.reminders.ReminderScheduler;

import app.push.PushChannel;

import app.network.UploadRequestFactory;

import app.storage.EncryptedFileCache;

import app.video.VideoSettings;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.StateFlow;

import okhttp3.OkHttpClient;

import org.ixnoro.app.IxnoroApp;

import premium.features.Feature;

/**
 * Holds the app's shared objects. Each Lazy runs its provider on the first getValue and keeps the
 * result. The value type comes from the provider index, not the field name: authHttpClient holds
 * an OkHttpClient (ServiceProviderFactory 24) and fileCache holds an EncryptedFileCache
 * (ServiceProviderFactory 2).
 */
public final class AppContainer {
    public final IxnoroApp app;
    public final CoroutineScope scope;
    /**
     * Each lazy uses Kotlin's default synchronized mode, so concurrent first reads wait for one
     * run of the provider and every later read returns its result; a provider that throws stores
     * nothing, so the next getValue runs it again.
     */
    public final Lazy tokenStore;
    public final Lazy fileCache;
    public final Lazy userState;
    /**
     * The one dependency that is not a lazy: a ContextProvider made in the constructor with this
     * container, shared by VideoSettings (callStore) and by the AuthInterceptor inside
     * authHttpClient.
     */
    public final ContextProvider sipInterface;
    public final Lazy authHttpClient;
    public final Lazy callStore;
    public final Lazy messageLog;
    public final Lazy sessionManager;
    public final Lazy convexAuthProvider;
    public final Lazy presenceRegistry;
    public final Lazy contactsSource;
    public final Lazy pushChannel;
    public final Lazy diskCache;
    public final Lazy messageSender;
    public final Lazy sipAccount;
    public final Lazy dialer;
    public final Lazy ringtonePlayer;
    public final Lazy videoSource;
    public final Lazy sessionFactory;
    public final Lazy attachmentStore;
    public final Lazy authStore;
    public final Lazy uploadQueue;
    public final Lazy downloadQueue;
    public final Lazy cacheRetriever;
    public final Lazy databaseHolder;
    public final Lazy micControl;
    public final Lazy mediaBufferManager;
    public final Lazy audioRouter;
    public final Lazy backendClient;
    public final Lazy analyticsSink;
    public final Lazy logSink;
    public final Lazy settingsStore;
    public final Lazy themeStore;
    public final Lazy routeBinder;
    public final Lazy pushRegistrar;
    public final Lazy subscriptionApi;
    public final Lazy vaultRepository;
    public final Lazy matchReportService;
    public final Lazy textUtils;
    public final Lazy mediaCodec;
    public final Lazy syncWorker;
    public final Lazy matchActions;
    public final Lazy pollingService;
    public final Lazy statusStore;
    public final Lazy keyStore;
    public final Lazy callHistory;
    public final Lazy callControl;
    public final Lazy micAction;
    public final Lazy cameraAction;
    public final Lazy shareAction;
    public final Lazy overlayStore;
    public final Lazy<SettingsRepository> settingsRepository;
    public final Lazy<MatchRequestRepository> requestsInbox;
    public final Lazy<StateFlow<Boolean>> signedIn;
    public final Lazy<StateFlow<Feature>> featureTeaser;

    public AppContainer(IxnoroApp ixnoroApp) {
        this.app = ixnoroApp;
        // One scope for every service built with a scope: EncryptedFileCache, ConvexAuthProvider,
        // CallController, MessageOutbox, ReminderScheduler, ShareAction, SettingsRepository and
        // the teaser and signed-in flows. The SupervisorJob keeps a failed child coroutine from
        // cancelling its siblings, and work runs on Dispatchers.Default unless a child picks
        // another dispatcher.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
        // The constructor never calls getValue, so no provider runs while these fields are
        // assigned, and their order does not decide which objects exist or when.
        this.tokenStore = LazyKt.lazy(new ServiceProviderFactory(this, 10));
        this.fileCache = LazyKt.lazy(new ServiceProviderFactory(this, 2));
        // A default OkHttpClient without AuthInterceptor; UploadRequestFactory, AuthApi,
        // UpdateDownloader and AppRemoteGateway receive this one, and index 24 derives
        // authHttpClient from it.
        this.userState = LazyKt.lazy(OkHttpClient::new);
        this.sipInterface = new ContextProvider(27, this);
        // Reading this builds userState first, then returns a second, separate client;
        // getHttpClient() hands out this one, not userState.
        this.authHttpClient = LazyKt.lazy(new ServiceProviderFactory(this, 24));
        // ExtraProviderFactory indices 5 to 11 and 14 to 18 are stored in this block; 12 and 13
        // never get a field, because ExtraProviderFactory creates them itself as callbacks for
        // ReminderScheduler and ConvexAuthProvider.
        this.callStore = LazyKt.lazy(new ExtraProviderFactory(this, 5));
        this.messageLog = LazyKt.lazy(new ExtraProviderFactory(this, 6));
        this.sessionManager = LazyKt.lazy(new ExtraProviderFactory(this, 7));
        this.convexAuthProvider = LazyKt.lazy(new ExtraProviderFactory(this, 8));
        this.presenceRegistry = LazyKt.lazy(new ExtraProviderFactory(this, 9));
        this.contactsSource = LazyKt.lazy(new ExtraProviderFactory(this, 11));
        // These two use no-argument constructors and read nothing from the container.
        this.pushChannel = LazyKt.lazy(PushChannel::new);
        this.diskCache = LazyKt.lazy(DiskCacheHolder::new);
        this.messageSender = LazyKt.lazy(new ExtraProviderFactory(this, 10));
        this.sipAccount = LazyKt.lazy(new ExtraProviderFactory(this, 14));
        this.dialer = LazyKt.lazy(new ExtraProviderFactory(this, 15));
        this.ringtonePlayer = LazyKt.lazy(new ExtraProviderFactory(this, 16));
        this.videoSource = LazyKt.lazy(new ExtraProviderFactory(this, 17));
        this.sessionFactory = LazyKt.lazy(new ExtraProviderFactory(this, 18));
        // ServiceProviderFactory indices 0 to 29 apart from 2, 10 and 24, which are assigned
        // above.
        this.attachmentStore = LazyKt.lazy(new ServiceProviderFactory(this, 0));
        this.authStore = LazyKt.lazy(new ServiceProviderFactory(this, 1));
        this.uploadQueue = LazyKt.lazy(new ServiceProviderFactory(this, 3));
        this.downloadQueue = LazyKt.lazy(new ServiceProviderFactory(this, 4));
        this.cacheRetriever = LazyKt.lazy(new ServiceProviderFactory(this, 5));
        this.databaseHolder = LazyKt.lazy(new ServiceProviderFactory(this, 6));
        this.micControl = LazyKt.lazy(new ServiceProviderFactory(this, 7));
        this.mediaBufferManager = LazyKt.lazy(new ServiceProviderFactory(this, 8));
        this.audioRouter = LazyKt.lazy(new ServiceProviderFactory(this, 9));
        this.backendClient = LazyKt.lazy(new ServiceProviderFactory(this, 11));
        this.analyticsSink = LazyKt.lazy(new ServiceProviderFactory(this, 12));
        this.logSink = LazyKt.lazy(new ServiceProviderFactory(this, 13));
        this.settingsStore = LazyKt.lazy(new ServiceProviderFactory(this, 14));
        this.themeStore = LazyKt.lazy(new ServiceProviderFactory(this, 15));
        this.routeBinder = LazyKt.lazy(new ServiceProviderFactory(this, 16));
        this.pushRegistrar = LazyKt.lazy(new ServiceProviderFactory(this, 17));
        this.subscriptionApi = LazyKt.lazy(new ServiceProviderFactory(this, 18));
        this.vaultRepository = LazyKt.lazy(new ServiceProviderFactory(this, 19));
        this.matchReportService = LazyKt.lazy(new ServiceProviderFactory(this, 20));
        this.textUtils = LazyKt.lazy(new ServiceProviderFactory(this, 21));
        this.mediaCodec = LazyKt.lazy(new ServiceProviderFactory(this, 22));
        this.syncWorker = LazyKt.lazy(new ServiceProviderFactory(this, 23));
        this.matchActions = LazyKt.lazy(new ServiceProviderFactory(this, 25));
        this.pollingService = LazyKt.lazy(new ServiceProviderFactory(this, 26));
        this.statusStore = LazyKt.lazy(new ServiceProviderFactory(this, 27));
        this.keyStore = LazyKt.lazy(new ServiceProviderFactory(this, 28));
        this.callHistory = LazyKt.lazy(new ServiceProviderFactory(this, 29));
        // ExtraProviderFactory 0 to 4; the first three also read the Convex client's auth state
        // when built.
        this.callControl = LazyKt.lazy(new ExtraProviderFactory(this, 0));
        this.micAction = LazyKt.lazy(new ExtraProviderFactory(this, 1));
        this.cameraAction = LazyKt.lazy(new ExtraProviderFactory(this, 2));
        this.shareAction = LazyKt.lazy(new ExtraProviderFactory(this, 3));
        this.overlayStore = LazyKt.lazy(new ExtraProviderFactory(this, 4));
        // Built by a lambda rather than a factory index, from the app and the shared scope only,
        // so it receives neither the container nor the Convex client.
        this.settingsRepository = LazyKt.lazy(() -> new SettingsRepository(ixnoroApp, this.scope));
        // The requests tab's repository, the feature teaser and the signed-in flag have no
        // provider index: the navigation graph is their only reader.
        this.requestsInbox = LazyKt.lazy(() -> new MatchRequestRepository(getAvatarCache().getClient()));
        // On first read each of these three builds ConvexClientHolder through getAvatarCache().
        // The teaser flow gets the client itself, while the signed-in flow gets only the client's
        // auth state, and both receive the shared scope.
        this.featureTeaser = LazyKt.lazy(() -> ContainerFlowsKt.teaserFlow(getAvatarCache().getClient(), this.scope));
        this.signedIn = LazyKt.lazy(() -> ContainerFlowsKt.signedInFlow(getAvatarCache().getClient().getAuthState(), this.scope));
    }

    /**
     * Reads messageSender (ExtraProviderFactory 10). Its first call builds seven inputs before the
     * repository itself: AuthApi, TokenStore, SessionManager, ConvexClientHolder, PushRepository,
     * ProfileRepository and EncryptedFileCache, each through its own lazy.
     */
    public final AuthRepository getAuthRepository() {
        return (AuthRepository) this.messageSender.getValue();
    }

    /**
     * Same lazy as getCallController(), so both names return one CallController; its first build
     * reads callHistory, a CallApi from ServiceProviderFactory's default case.
     */
    public final CallController getHangupAction() {
        return (CallController) this.callControl.getValue();
    }

    /**
     * Almost every Convex-backed service calls this while being constructed. The first such access
     * builds ConvexClientHolder from convexAuthProvider's ConvexAuthProvider.
     */
    public final ConvexClientHolder getAvatarCache() {
        return (ConvexClientHolder) this.presenceRegistry.getValue();
    }

    /**
     * The SyncRepository from databaseHolder (index 6), built from both the Convex client and the
     * EncryptedFileCache.
     */
    public final SyncRepository getHistoryStore() {
        return (SyncRepository) this.databaseHolder.getValue();
    }

    /**
     * The container's single DiskCacheHolder; SingletonProviderFactory index 0 makes a new,
     * different one on every invoke.
     */
    public final DiskCacheHolder getDiskCacheHolder() {
        return (DiskCacheHolder) this.diskCache.getValue();
    }

    /**
     * ConvexRepository2 from cacheRetriever (index 5); ExtraProviderFactory 12 calls
     * getPendingRequests on this same instance each time that callback runs.
     */
    public final ConvexRepository2 getCallStateStore() {
        return (ConvexRepository2) this.cacheRetriever.getValue();
    }

    /**
     * Reads fileCache (index 2).
     */
    public final EncryptedFileCache getFileStore() {
        return (EncryptedFileCache) this.fileCache.getValue();
    }

    /**
     * Reads sessionFactory, like getProfileRepository(), so both return one ProfileRepository.
     */
    public final ProfileRepository getSessionRepository() {
        return (ProfileRepository) this.sessionFactory.getValue();
    }

    /**
     * StatusApi from routeBinder (index 16).
     */
    public final StatusApi getMediaSession() {
        return (StatusApi) this.routeBinder.getValue();
    }

    /**
     * The SessionManager from ExtraProviderFactory 7; the session-clearing callback
     * (ExtraProviderFactory 13) also reads it here, so if that callback runs first it builds the
     * SessionManager.
     */
    public final SessionManager getThreadCache() {
        return (SessionManager) this.sessionManager.getValue();
    }

    /**
     * SubscriptionApi from index 18.
     */
    public final SubscriptionApi getContactLookup() {
        return (SubscriptionApi) this.subscriptionApi.getValue();
    }

    /**
     * UploadRequestFactory from overlayStore (ExtraProviderFactory 4), built on userState's client
     * rather than authHttpClient.
     */
    public final UploadRequestFactory getAvatarLoader() {
        return (UploadRequestFactory) this.overlayStore.getValue();
    }

    /**
     * Same vaultRepository lazy as getUserRepository().
     */
    public final VaultRepository getDraftStore() {
        return (VaultRepository) this.vaultRepository.getValue();
    }

    // The names IxnoroApp, MainActivity and the services read, joined to the providers that
    // build their objects.
    public final CoroutineScope getAppScope() {
        return this.scope;
    }

    /**
     * The MessageOutbox from micAction (ExtraProviderFactory 1), which also receives an
     * UpdateFlowMapper bound to this container.
     */
    public final MessageOutbox getMessageOutbox() {
        return (MessageOutbox) this.micAction.getValue();
    }

    /**
     * The ReminderScheduler from cameraAction (ExtraProviderFactory 2), built with
     * ExtraProviderFactory 12 as its pending-requests callback.
     */
    public final ReminderScheduler getSessionReminders() {
        return (ReminderScheduler) this.cameraAction.getValue();
    }

    /**
     * The intercepted client from index 24, a different object from userState's plain client.
     */
    public final OkHttpClient getHttpClient() {
        return (OkHttpClient) this.authHttpClient.getValue();
    }

    /**
     * PushRepository from contactsSource (ExtraProviderFactory 11), built from the Convex client
     * and the app.
     */
    public final PushRepository getPushRepository() {
        return (PushRepository) this.contactsSource.getValue();
    }

    public final CallController getCallController() {
        return (CallController) this.callControl.getValue();
    }

    /**
     * Returns the lazy itself, not its value, so the caller chooses when ConvexAuthProvider,
     * TokenStore and AuthApi get built.
     */
    public final Lazy getAuthProvider() {
        return this.convexAuthProvider;
    }

    /**
     * VideoSettings from callStore (ExtraProviderFactory 5); its provider reads only sipInterface,
     * so this read does not build the Convex client.
     */
    public final VideoSettings getCallState() {
        return (VideoSettings) this.callStore.getValue();
    }

    public final PushChannel getNotifier() {
        return (PushChannel) this.pushChannel.getValue();
    }

    /**
     * UpdateDownloader from videoSource (ExtraProviderFactory 17), built on userState's client and
     * the app.
     */
    public final UpdateDownloader getUpdateDownloader() {
        return (UpdateDownloader) this.videoSource.getValue();
    }

    /**
     * ConvexFlows from ringtonePlayer (ExtraProviderFactory 16).
     */
    public final ConvexFlows getUpdateRepository() {
        return (ConvexFlows) this.ringtonePlayer.getValue();
    }

    // The names the view model factories (ShopViewModelFactory) and the session bookkeeping read.
    public final ProfileRepository getProfileRepository() {
        return (ProfileRepository) this.sessionFactory.getValue();
    }

    /**
     * ConvexDataSource from downloadQueue (index 4).
     */
    public final ConvexDataSource getVerificationRepository() {
        return (ConvexDataSource) this.downloadQueue.getValue();
    }

    public final VaultRepository getUserRepository() {
        return (VaultRepository) this.vaultRepository.getValue();
    }

    /**
     * Reads backendClient, as getGalleryRepository() does, so both return one ConvexDataSource2.
     */
    public final ConvexDataSource2 getMatchRepository() {
        return (ConvexDataSource2) this.backendClient.getValue();
    }

    /**
     * MatchVaultApi from mediaCodec (index 22).
     */
    public final MatchVaultApi getPhotoRepository() {
        return (MatchVaultApi) this.mediaCodec.getValue();
    }

    /**
     * CatalogRepository from sipAccount (ExtraProviderFactory 14).
     */
    public final CatalogRepository getCatalogRepository() {
        return (CatalogRepository) this.sipAccount.getValue();
    }

    /**
     * AuthenticatedConvex from uploadQueue (index 3).
     */
    public final AuthenticatedConvex getComplianceRepository() {
        return (AuthenticatedConvex) this.uploadQueue.getValue();
    }

    /**
     * AppRemoteGateway from attachmentStore (index 0), which also takes userState's client and an
     * UpdateCheckJob bound to this container.
     */
    public final AppRemoteGateway getAppRemoteGateway() {
        return (AppRemoteGateway) this.attachmentStore.getValue();
    }

    // The names the navigation graph reads, joined to the providers that build their objects.
    public final ConvexWrapper getTeaserRepository() {
        // ConvexWrapper from dialer (ExtraProviderFactory 15).
        return (ConvexWrapper) this.dialer.getValue();
    }

    /**
     * NotificationApi from the matchActions field (index 25).
     */
    public final NotificationApi getNotificationApi() {
        return (NotificationApi) this.matchActions.getValue();
    }

    /**
     * ConvexRepository from analyticsSink (index 12).
     */
    public final ConvexRepository getCountsRepository() {
        return (ConvexRepository) this.analyticsSink.getValue();
    }

    /**
     * getDeckRepository() and getSearchRepository() both read logSink, so they return one
     * ConvexRepository3.
     */
    public final ConvexRepository3 getDeckRepository() {
        return (ConvexRepository3) this.logSink.getValue();
    }

    public final ConvexRepository3 getSearchRepository() {
        return (ConvexRepository3) this.logSink.getValue();
    }

    /**
     * ActionRepository from authStore (index 1), built from the Convex client and the
     * EncryptedFileCache.
     */
    public final ActionRepository getSearchPreferencesRepository() {
        return (ActionRepository) this.authStore.getValue();
    }

    public final ConvexDataSource2 getGalleryRepository() {
        return (ConvexDataSource2) this.backendClient.getValue();
    }

    /**
     * ConvexAuthWrapper from audioRouter (index 9).
     */
    public final ConvexAuthWrapper getStatsRepository() {
        return (ConvexAuthWrapper) this.audioRouter.getValue();
    }

    /**
     * OfflineThreadRepository from statusStore (index 27), which also takes the
     * EncryptedFileCache.
     */
    public final OfflineThreadRepository getThreadRepository() {
        return (OfflineThreadRepository) this.statusStore.getValue();
    }

    /**
     * MatchRequestService from textUtils (index 21).
     */
    public final MatchRequestService getMatchRequestService() {
        return (MatchRequestService) this.textUtils.getValue();
    }

    /**
     * MatchReportService from index 20.
     */
    public final MatchReportService getReportRepository() {
        return (MatchReportService) this.matchReportService.getValue();
    }

    /**
     * These three lazies are typed, so no cast is needed; each value is built by its constructor
     * lambda on the first call.
     */
    public final MatchRequestRepository getMatchRequestRepository() {
        return this.requestsInbox.getValue();
    }

    public final StateFlow<Feature> getTeaser() {
        return this.featureTeaser.getValue();
    }

    public final StateFlow<Boolean> getIsAuthenticated() {
        return this.signedIn.getValue();
    }

    // The conversation's repositories (its view model's parameter names; MatchActions' own name
    // is taken by the field of provider 25).
    public final ChatActions getMessageRepository() {
        // ChatActions from micControl (index 7), built with the EncryptedFileCache as well as the
        // client.
        return (ChatActions) this.micControl.getValue();
    }

    /**
     * MatchActions comes from themeStore (index 15).
     */
    public final MatchActions getMatchActionsApi() {
        return (MatchActions) this.themeStore.getValue();
    }

    /**
     * ConvexRequestClient from settingsStore (index 14).
     */
    public final ConvexRequestClient getConvexRequestClient() {
        return (ConvexRequestClient) this.settingsStore.getValue();
    }

    /**
     * MessageReporter from syncWorker (index 23).
     */
    public final MessageReporter getMessageReporter() {
        return (MessageReporter) this.syncWorker.getValue();
    }

    /**
     * ReceiptActions from pollingService (index 26).
     */
    public final ReceiptActions getReceiptActions() {
        return (ReceiptActions) this.pollingService.getValue();
    }
}
