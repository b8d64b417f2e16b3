package org.ixnoro.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ProcessLifecycleOwner
import app.chat.OutboxNetworkCallback
import app.chat.ForegroundObserver
import app.chat.initSessionJob
import app.di.AppContainer
import app.di.CleanupOldUpdates
import app.di.ImageUrlMapper
import app.di.UpdateStateCollector
import app.init.StartupTasks
import app.reminders.SessionRequestCollector
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Application entry: owns the single [AppContainer] for the whole process. */
class IxnoroApp : Application(), SingletonImageLoader.Factory {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var container: AppContainer

    override fun newImageLoader(context: PlatformContext): ImageLoader =
        ImageLoader.Builder(context)
            .components {
                // The lambda reads container only when a fetch needs a call factory, so images go
                // through the app's shared HTTP client.
                add(OkHttpNetworkFetcherFactory(callFactory = { container.httpClient }))
                add(ImageUrlMapper())
            }
            .build()

    override fun onCreate() {
        super.onCreate()
        // What a merged app starts before onCreate (WorkManager, which the reminders below use).
        StartupTasks.run(this)
        // Must run first, since every step below reads from the container.
        container = AppContainer(this)

        container.appScope.launch(block = UpdateStateCollector(container))

        val outbox = container.messageOutbox
        outbox.scope.launch { outbox.initSessionJob() }
        // Follow network and foreground changes; registration failures are ignored.
        val connectivityManager = outbox.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            runCatching { connectivityManager.registerDefaultNetworkCallback(OutboxNetworkCallback(outbox)) }
        }
        runCatching { ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver(outbox)) }

        val reminders = container.sessionReminders
        reminders.scope.launch { SessionRequestCollector(reminders).collect() }

        // Downloads of older updates are cleaned up on the IO dispatcher, off the main thread.
        container.appScope.launch(Dispatchers.IO, block = CleanupOldUpdates(container))
    }

    companion object {
        const val initialValue = 0
    }
}
