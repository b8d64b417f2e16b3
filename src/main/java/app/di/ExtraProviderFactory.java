/*
 * Builds one kind of object per fixed index for AppContainer: the auth chain (AuthApi,
 * SessionManager, ConvexAuthProvider, ConvexClientHolder, AuthRepository), call and chat helpers,
 * and several Convex wrappers. The factory keeps nothing, so every invoke constructs anew and only
 * the container's Lazy makes a result shared. Indices 12 and 13 are never stored by the container;
 * they serve as callbacks, one reading pending requests for ReminderScheduler and one clearing the
 * session for ConvexAuthProvider.
 */
package app.di;

import app.auth.ConvexAuthProvider;
import app.auth.ConvexClientHolder;
import app.auth.LoggedOut;
import app.auth.SessionManager;
import app.auth.TokenStore;

import app.call.CallController;

import app.chat.MessageOutbox;

import app.convex.AuthRepository;
import app.convex.CallApi;
import app.convex.CatalogRepository;
import app.convex.ConvexFlows;
import app.convex.ConvexRepository2;
import app.convex.ConvexWrapper;
import app.convex.ProfileRepository;

import app.flow.AuthStateStore;

import kotlin.jvm.functions.Function0;

import app.network.AuthApi;
import app.network.UpdateDownloader;
import app.network.UploadRequestFactory;

import app.push.PushRepository;

import app.reminders.ReminderScheduler;

import app.share.ShareAction;

import okhttp3.OkHttpClient;

import app.storage.EncryptedFileCache;

import app.video.VideoSettings;

import kotlin.Unit;

/**
 * Providers that need the container. Several read other lazies, so the first call can build a
 * chain: index 9 needs convexAuthProvider (index 8), which needs tokenStore and messageLog.
 */
public final class ExtraProviderFactory implements Function0 {
    /**
     * Picks the case in invoke; any value other than 0 to 17, including 18, builds
     * ProfileRepository.
     */
    public final int index;
    public final AppContainer container;

    public ExtraProviderFactory(AppContainer container, int i) {
        this.index = i;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Reads callHistory, the CallApi from ServiceProviderFactory's default case, plus
                // the client's auth state, so this first build also creates ConvexClientHolder and
                // the auth chain.
                return new CallController(this.container.app, this.container.scope, (CallApi) this.container.callHistory.getValue(), this.container.getAvatarCache().getClient().getAuthState());
            case 1:
                return new MessageOutbox(this.container.app, this.container.scope, this.container.getAvatarCache().getClient().getAuthState(), new UpdateFlowMapper(0, this.container));
            case 2:
                // Touches the companion so the class is initialized first.
                ReminderScheduler.Companion reminderCompanion = ReminderScheduler.Companion;
                // A new ExtraProviderFactory 12 goes in as a callback, so the scheduler gets
                // pending requests from the cached ConvexRepository2 each time it calls it, not a
                // value captured now.
                return new ReminderScheduler(this.container.app, this.container.scope, this.container.getAvatarCache().getClient().getAuthState(), new ExtraProviderFactory(this.container, 12));
            case 3:
                return new ShareAction(this.container.app, this.container.scope);
            case 4:
                // Uses userState's plain client, not authHttpClient with its AuthInterceptor.
                return new UploadRequestFactory((OkHttpClient) this.container.userState.getValue());
            case 5:
                return new VideoSettings(this.container.sipInterface);
            case 6:
                AuthApi.Companion authApiCompanion = AuthApi.Companion;
                return new AuthApi((OkHttpClient) this.container.userState.getValue());
            case 7:
                // TokenStore and AuthApi come from the container's lazies, so SessionManager and
                // ConvexAuthProvider (case 8) share the same two objects.
                return new SessionManager((TokenStore) this.container.tokenStore.getValue(), (AuthApi) this.container.messageLog.getValue());
            case 8:
                TokenStore value = (TokenStore) this.container.tokenStore.getValue();
                AuthApi value2 = (AuthApi) this.container.messageLog.getValue();
                // Passed unevaluated: case 13 reaches SessionManager through the container only
                // when the callback is invoked.
                ExtraProviderFactory extraProviderFactory = new ExtraProviderFactory(this.container, 13);
                AppContainer container = this.container;
                return new ConvexAuthProvider(value, value2, extraProviderFactory, container.scope);
            case 9:
                return new ConvexClientHolder((ConvexAuthProvider) this.container.convexAuthProvider.getValue());
            case 10:
                AuthApi value3 = (AuthApi) this.container.messageLog.getValue();
                TokenStore value4 = (TokenStore) this.container.tokenStore.getValue();
                SessionManager threadCache = this.container.getThreadCache();
                ConvexClientHolder avatarCache = this.container.getAvatarCache();
                PushRepository value5 = (PushRepository) this.container.contactsSource.getValue();
                ProfileRepository sessionRepository = this.container.getSessionRepository();
                EncryptedFileCache fileStore = this.container.getFileStore();
                // AuthRepository takes AuthApi before TokenStore, the reverse of the
                // SessionManager and ConvexAuthProvider argument order.
                return new AuthRepository(value3, value4, threadCache, avatarCache, value5, sessionRepository, fileStore);
            case 11:
                return new PushRepository(this.container.getAvatarCache().getClient(), this.container.app);
            case 12:
                ConvexRepository2 callStateStore = this.container.getCallStateStore();
                // Returns whatever getPendingRequests gives at that moment; each invoke of this
                // callback asks again.
                return callStateStore.getPendingRequests();
            case 13:
                SessionManager threadCache2 = this.container.getThreadCache();
                // The token store is emptied before the state becomes LoggedOut, with null as
                // updateState's first argument, so the store is already clear when the new state
                // is set; returning Unit fits the Function0 contract.
                threadCache2.tokenStore.clear();
                AuthStateStore authState = threadCache2.authState;
                authState.updateState(null, LoggedOut.INSTANCE);
                return Unit.INSTANCE;
            case 14:
                return new CatalogRepository(this.container.getAvatarCache().getClient());
            case 15:
                return new ConvexWrapper(this.container.getAvatarCache().getClient());
            case 16:
                return new ConvexFlows(this.container.getAvatarCache().getClient());
            case 17:
                // Built on userState's client and the app.
                return new UpdateDownloader((OkHttpClient) this.container.userState.getValue(), this.container.app);
            default:
                AppContainer container2 = this.container;
                // Takes the EncryptedFileCache as well as the Convex client.
                return new ProfileRepository(container2.getAvatarCache().getClient(), container2.getFileStore());
        }
    }
}
