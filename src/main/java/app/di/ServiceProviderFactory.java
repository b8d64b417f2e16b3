/*
 * Maps each index to one service that AppContainer keeps in a lazy, building it anew on every
 * invoke and keeping nothing itself. Most cases wrap only getAvatarCache().getClient(), so
 * whichever runs first also builds ConvexClientHolder and the auth chain behind it; indices 1, 6,
 * 7 and 27 also take the EncryptedFileCache from index 2. Indices 2, 10 and 24 build without the
 * Convex client, from the app, the scope, userState and sipInterface. Index 29, and any value
 * outside 0 to 28, reaches the default CallApi.
 */
package app.di;

import app.auth.TokenStore;

import app.convex.ActionRepository;
import app.convex.AppRemoteGateway;
import app.convex.AuthenticatedConvex;
import app.convex.CallApi;
import app.convex.ChatActions;
import app.convex.ConvexAuthHolder;
import app.convex.ConvexAuthWrapper;
import app.convex.ConvexDataSource;
import app.convex.ConvexDataSource2;
import app.convex.ConvexRepository;
import app.convex.ConvexRepository2;
import app.convex.ConvexRepository3;
import app.convex.ConvexRequestClient;
import app.convex.MatchActions;
import app.convex.MatchAmountApi;
import app.convex.MatchReportService;
import app.convex.MatchRequestService;
import app.convex.MatchVaultApi;
import app.convex.MessageReporter;
import app.convex.NotificationApi;
import app.convex.OfflineThreadRepository;
import app.convex.ReceiptActions;
import app.convex.StatusApi;
import app.convex.SubscriptionApi;
import app.convex.SyncRepository;
import app.convex.TipDismissApi;
import app.convex.VaultRepository;

import kotlin.jvm.functions.Function0;

import app.http.AuthInterceptor;

import okhttp3.OkHttpClient;

import app.storage.EncryptedFileCache;

public final class ServiceProviderFactory implements Function0 {
    /**
     * Fixed at construction; AppContainer creates one factory per lazy field, so each factory it
     * creates only ever builds one kind of object.
     */
    public final int index;
    public final AppContainer container;

    public ServiceProviderFactory(AppContainer container, int i) {
        this.index = i;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // AppRemoteGateway gets userState's plain client, not the intercepted one from
                // index 24, and an UpdateCheckJob bound to the container.
                return new AppRemoteGateway(this.container.getAvatarCache().getClient(), this.container.app, (OkHttpClient) this.container.userState.getValue(), new UpdateCheckJob(this.container));
            case 1:
                return new ActionRepository(this.container.getAvatarCache().getClient(), this.container.getFileStore());
            case 2:
                // Needs only the app and the shared scope; the getFileStore() calls in indices 1,
                // 6, 7 and 27 reach this case once through the fileCache lazy and then reuse its
                // result.
                return new EncryptedFileCache(this.container.app, this.container.scope);
            case 3:
                return new AuthenticatedConvex(this.container.getAvatarCache().getClient());
            case 4:
                return new ConvexDataSource(this.container.getAvatarCache().getClient());
            case 5:
                return new ConvexRepository2(this.container.getAvatarCache().getClient());
            case 6:
                return new SyncRepository(this.container.getAvatarCache().getClient(), this.container.getFileStore());
            case 7:
                return new ChatActions(this.container.getAvatarCache().getClient(), this.container.getFileStore());
            case 8:
                return new ConvexAuthHolder(this.container.getAvatarCache().getClient());
            case 9:
                return new ConvexAuthWrapper(this.container.getAvatarCache().getClient());
            case 10:
                // Needs only the app, so the auth chain can read tokenStore before the Convex
                // client exists.
                return new TokenStore(this.container.app);
            case 11:
                return new ConvexDataSource2(this.container.getAvatarCache().getClient());
            case 12:
                return new ConvexRepository(this.container.getAvatarCache().getClient());
            case 13:
                return new ConvexRepository3(this.container.getAvatarCache().getClient());
            case 14:
                return new ConvexRequestClient(this.container.getAvatarCache().getClient());
            case 15:
                return new MatchActions(this.container.getAvatarCache().getClient());
            case 16:
                return new StatusApi(this.container.getAvatarCache().getClient());
            case 17:
                return new MatchAmountApi(this.container.getAvatarCache().getClient());
            case 18:
                return new SubscriptionApi(this.container.getAvatarCache().getClient());
            case 19:
                return new VaultRepository(this.container.getAvatarCache().getClient());
            case 20:
                return new MatchReportService(this.container.getAvatarCache().getClient());
            case 21:
                return new MatchRequestService(this.container.getAvatarCache().getClient());
            case 22:
                return new MatchVaultApi(this.container.getAvatarCache().getClient());
            case 23:
                return new MessageReporter(this.container.getAvatarCache().getClient());
            case 24:
                // Starts from the current userState value, adds an AuthInterceptor bound to
                // sipInterface, and builds a new OkHttpClient. AppContainer stores this in the
                // authHttpClient field, while getFileStore() reads fileCache (index 2).
                OkHttpClient.Builder builder = ((OkHttpClient) this.container.userState.getValue()).newBuilder();
                AuthInterceptor interceptor = new AuthInterceptor(this.container.sipInterface);
                // interceptors() is this builder's own copy of the list, so the AuthInterceptor
                // lands in the new client only and userState's client stays without it; as an
                // application interceptor it sees each call once, ahead of OkHttp's retries and
                // redirects.
                builder.interceptors().add(interceptor);
                return builder.build();
            case 25:
                return new NotificationApi(this.container.getAvatarCache().getClient());
            case 26:
                return new ReceiptActions(this.container.getAvatarCache().getClient());
            case 27:
                return new OfflineThreadRepository(this.container.getAvatarCache().getClient(), this.container.getFileStore());
            case 28:
                return new TipDismissApi(this.container.getAvatarCache().getClient());
            default:
                return new CallApi(this.container.getAvatarCache().getClient());
        }
    }
}
