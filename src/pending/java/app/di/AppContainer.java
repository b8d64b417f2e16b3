package app.di;

import android.javax.sip.ContextProvider;

import app.auth.ConvexClientHolder;
import app.auth.SessionManager;

import app.call.CallController;
import app.call.DiskCacheHolder;

import app.chat2.ChatComponents;

import app.convex.AuthRepository;
import app.convex.ConvexRepository2;
import app.convex.MatrimonialRemoteSource;
import app.convex.StatusApi;
import app.convex.SubscriptionApi;
import app.convex.SyncRepository;
import app.convex.VaultRepository;

import app.coroutines.BackgroundDispatcher;
import app.coroutines.ScopeBuilders;
import app.coroutines.internal.AppScope;

import app.input.ComposeUtils;

import app.navigation.NavigationLambda;

import app.network.UploadRequestFactory;

import app.storage.EncryptedFileCache;

import kotlin.Lazy;

import org.ixnoro.app.IxnoroApp;

/**
 * Holds the app's shared objects. Each Lazy runs its provider on the first getValue and keeps the
 * result. The value type comes from the provider index, not the field name: fileStore holds a
 * UserState (ServiceProviderFactory 24) and sessionRepository holds an EncryptedFileCache
 * (ServiceProviderFactory 2).
 */
public final class AppContainer {
    public final IxnoroApp app;
    public final AppScope scope;
    public final Lazy chatModel;
    public final Lazy sessionRepository;
    public final Lazy userState;
    public final ContextProvider sipInterface;
    public final Lazy fileStore;
    public final Lazy callState;
    public final Lazy messageLog;
    public final Lazy threadCache;
    public final Lazy mediaSession;
    public final Lazy presenceRegistry;
    public final Lazy contactsSource;
    public final Lazy notifier;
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
    public final Lazy contactLookup;
    public final Lazy historyStore;
    public final Lazy draftStore;
    public final Lazy textUtils;
    public final Lazy mediaCodec;
    public final Lazy syncWorker;
    public final Lazy matchActions;
    public final Lazy pollingService;
    public final Lazy statusStore;
    public final Lazy keyStore;
    public final Lazy callHistory;
    public final Lazy hangupAction;
    public final Lazy micAction;
    public final Lazy cameraAction;
    public final Lazy shareAction;
    public final Lazy overlayStore;

    public AppContainer(IxnoroApp ixnoroApp) {
        this.app = ixnoroApp;
        // Created eagerly. Every provider that takes container.scope shares this one instance.
        this.scope = ScopeBuilders.createScope(ChatComponents.plusContext(ScopeBuilders.supervisorJob(), BackgroundDispatcher.instance));
        // No provider runs during the constructor; each Lazy only captures this. The assignments
        // can therefore be reordered, provided no value is read before construction ends.
        this.chatModel = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 10));
        this.sessionRepository = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 2));
        this.userState = ComposeUtils.synchronizedLazy(new NavigationLambda(28));
        // Not lazy: ContextProvider receives this before the fields below are assigned.
        // AuthInterceptor (ServiceProviderFactory 24) and VideoSettings (ExtraProviderFactory 5)
        // both receive this same instance.
        this.sipInterface = new ContextProvider(27, this);
        this.fileStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 24));
        this.callState = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 5));
        this.messageLog = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 6));
        this.threadCache = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 7));
        this.mediaSession = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 8));
        this.presenceRegistry = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 9));
        this.contactsSource = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 11));
        this.notifier = ComposeUtils.synchronizedLazy(new NavigationLambda(29));
        this.diskCache = ComposeUtils.synchronizedLazy(new SingletonProviderFactory(0));
        this.messageSender = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 10));
        this.sipAccount = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 14));
        this.dialer = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 15));
        this.ringtonePlayer = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 16));
        this.videoSource = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 17));
        this.sessionFactory = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 18));
        this.attachmentStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 0));
        this.authStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 1));
        this.uploadQueue = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 3));
        this.downloadQueue = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 4));
        this.cacheRetriever = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 5));
        this.databaseHolder = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 6));
        this.micControl = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 7));
        this.mediaBufferManager = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 8));
        this.audioRouter = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 9));
        this.backendClient = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 11));
        this.analyticsSink = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 12));
        this.logSink = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 13));
        this.settingsStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 14));
        this.themeStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 15));
        this.routeBinder = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 16));
        this.pushRegistrar = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 17));
        this.contactLookup = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 18));
        this.historyStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 19));
        this.draftStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 20));
        this.textUtils = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 21));
        this.mediaCodec = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 22));
        this.syncWorker = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 23));
        this.matchActions = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 25));
        this.pollingService = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 26));
        this.statusStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 27));
        this.keyStore = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 28));
        // Index 29 reaches the default case and yields a CallApi, which ExtraProviderFactory case
        // 0 relies on.
        this.callHistory = ComposeUtils.synchronizedLazy(new ServiceProviderFactory(this, 29));
        this.hangupAction = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 0));
        this.micAction = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 1));
        this.cameraAction = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 2));
        this.shareAction = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 3));
        this.overlayStore = ComposeUtils.synchronizedLazy(new ExtraProviderFactory(this, 4));
    }

    /**
     * Getters cast without any check, so a provider index that yields a different type fails here
     * with ClassCastException. Example: messageSender is filled by ExtraProviderFactory 10 with an
     * AuthRepository.
     */
    public final AuthRepository getChatModel() {
        return (AuthRepository) this.messageSender.getValue();
    }

    public final CallController getHangupAction() {
        return (CallController) this.hangupAction.getValue();
    }

    /**
     * Almost every Convex-backed service calls this while being constructed. The first such access
     * builds ConvexClientHolder from mediaSession's ConvexAuthProvider.
     */
    public final ConvexClientHolder getAvatarCache() {
        return (ConvexClientHolder) this.presenceRegistry.getValue();
    }

    public final SyncRepository getHistoryStore() {
        return (SyncRepository) this.databaseHolder.getValue();
    }

    public final DiskCacheHolder getDiskCacheHolder() {
        return (DiskCacheHolder) this.diskCache.getValue();
    }

    public final ConvexRepository2 getCallStateStore() {
        return (ConvexRepository2) this.cacheRetriever.getValue();
    }

    /**
     * Reads sessionRepository (index 2), not the fileStore field.
     */
    public final EncryptedFileCache getFileStore() {
        return (EncryptedFileCache) this.sessionRepository.getValue();
    }

    public final MatrimonialRemoteSource getSessionRepository() {
        return (MatrimonialRemoteSource) this.sessionFactory.getValue();
    }

    public final StatusApi getMediaSession() {
        return (StatusApi) this.routeBinder.getValue();
    }

    public final SessionManager getThreadCache() {
        return (SessionManager) this.threadCache.getValue();
    }

    public final SubscriptionApi getContactLookup() {
        return (SubscriptionApi) this.contactLookup.getValue();
    }

    /**
     * Reads overlayStore, built by ExtraProviderFactory 4 from the userState value current at that
     * time.
     */
    public final UploadRequestFactory getAvatarLoader() {
        return (UploadRequestFactory) this.overlayStore.getValue();
    }

    public final VaultRepository getDraftStore() {
        return (VaultRepository) this.historyStore.getValue();
    }
}
