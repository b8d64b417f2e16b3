/*
 * Covers the app-update flow. UpdateViewModel reads the appConfig:androidVersionGate query through
 * ConvexFlows, over a client whose logins always fail. From that config it sets an upgrade level,
 * and startUpdate either queues unique download work or ends in an error state.
 * UpdateDownloadWorker is also run directly against a MockWebServer to check a resumed download.
 * Files planted under cacheDir/updates stand for downloads already on disk.
 */
package app.update

import app.testing.resetMainAfter

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import app.convex.ConvexFlows
import com.google.common.util.concurrent.Futures
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.ConvexDeployment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.ixnoro.app.features.update.UpdateDownloadWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import app.testing.NoSignIn
import org.robolectric.annotation.Config
import org.ixnoro.app.IxnoroApp
import org.ixnoro.app.awaitStart

/** The version gate, the download work, its resumed download, and the signature check. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = IxnoroApp::class)
class UpdateTest {
    private val url = "https://update.convex.test"
    private val deployment = ConvexDeployment.at(url)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The tests plant finished APKs and partial downloads in this folder; the worker reads and
     * writes the same folder, as the resume test shows.
     */
    private val updates = File(context.cacheDir, "updates")
    private val noSignIn = NoSignIn
    private val models = mutableListOf<UpdateViewModel>()

    @Before
    fun setUp() {
        deployment.reset()
        // The app's start-up work is awaited before Main is swapped for Unconfined.
        ApplicationProvider.getApplicationContext<IxnoroApp>().awaitStart()
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        // Only view models are passed; each one's scope is cancelled and joined before Main is
        // reset.
        resetMainAfter(models)
    }

    private fun viewModel(apkUrl: String): UpdateViewModel {
        // The gate offers version 40 with a minimum of 30. Only the APK URL changes between view
        // models, so one test can compare an http link with an https one.
        deployment.setQuery("appConfig:androidVersionGate", """{"minVersionCode":30,"latestVersionCode":40,"latestVersionName":"0.15.0","apkUrl":"$apkUrl"}""")
        return UpdateViewModel(context, ConvexFlows(ConvexClientWithAuth(url, noSignIn))).also { models += it }
    }

    @Test
    fun gateOffersTheUpdateOnlyFromTheOfficialHostAndQueuesItsDownload() = runBlocking {
        val untrusted = viewModel("http://app.example/ixnoro-40.apk")
        // Numbers arrive as Double (40.0). Waiting for the config first makes sure the NONE level
        // below is judged on the loaded gate, not on the initial state.
        withTimeout(5_000) { untrusted.uiState.first { it.config.latestVersionCode == 40.0 } }
        assertEquals(UpgradeLevel.NONE, untrusted.uiState.value.upgradeLevel)

        val model = viewModel("https://app.example/ixnoro-40.apk")
        withTimeout(5_000) { model.uiState.first { it.upgradeLevel == UpgradeLevel.OPTIONAL } }
        model.startUpdate()
        withTimeout(5_000) { model.uiState.first { it.status == UpdateStatus.DOWNLOADING } }
        // The unique work name carries the version code, app-update-40. Exactly one entry means
        // startUpdate enqueued it once.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("app-update-40").get()
        assertEquals(1, work.size)
    }

    @Test
    fun anApkNotSignedLikeTheAppIsRejectedAndDeleted() = runBlocking {
        val model = viewModel("https://app.example/ixnoro-40.apk")
        withTimeout(5_000) { model.uiState.first { it.upgradeLevel == UpgradeLevel.OPTIONAL } }
        // The planted file sits at the final APK name. Its text content is not an APK, so the
        // signature check fails and the file is deleted.
        val apk = File(updates.apply { mkdirs() }, "ixnoro-40.apk").apply { writeText("pas un apk") }
        model.startUpdate()
        val failed = withTimeout(5_000) { model.uiState.first { it.status == UpdateStatus.ERROR } }
        assertTrue(failed.message!!.startsWith("Mise à jour invalide."))
        assertFalse(apk.exists())
    }

    @Test
    fun workerResumesAPartialDownloadAndReportsProgress() = runBlocking {
        // A repeating pattern of 251 values, so any byte copied to the wrong offset changes the
        // content.
        val bytes = ByteArray(100_000) { (it % 251).toByte() }
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // "bytes=40000-" parses to 40000. With no Range header, from is 0 and the full
                // body comes back with 200 instead of 206.
                val from = request.getHeader("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
                return MockResponse().setResponseCode(if (from > 0) 206 else 200)
                    .apply { if (from > 0) setHeader("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}") }
                    .setBody(Buffer().write(bytes, from, bytes.size - from))
            }
        }
        server.start()
        // The first 40,000 bytes are already on disk as a .part file, so the worker should ask
        // only for the rest.
        File(updates.apply { mkdirs() }, "ixnoro-41.apk.part").writeBytes(bytes.copyOf(40_000))
        val progress = mutableListOf<Float>()
        val input = Data.Builder().putString("url", server.url("/ixnoro-41.apk").toString()).putInt("versionCode", 41).build()
        // Records each progress value the worker reports; -1 stands for an update without a
        // progress key.
        val params = ProgressWorkerParams.of(input) { _, _, data -> progress += data.getFloat("progress", -1f); Futures.immediateVoidFuture() }

        val result = UpdateDownloadWorker(context, params).doWork()

        server.shutdown()
        assertEquals(41, (result as ListenableWorker.Result.Success).outputData.getInt("versionCode", 0))
        // The worker's only request asks from byte 40,000, the length of the .part file.
        assertEquals("bytes=40000-", server.takeRequest().getHeader("Range"))
        // The finished file matches all 100,000 bytes, so the 60,000 fetched were appended to the
        // saved 40,000.
        assertTrue(File(updates, "ixnoro-41.apk").readBytes().contentEquals(bytes))
        assertEquals(1f, progress.last())
    }
}
