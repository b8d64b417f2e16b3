/*
 * Posts one visit record as JSON to the /visit path on the actions service host, carrying a
 * per-install id, the platform, an optional screen path and location, and device details. The
 * install id lives in the ixnoro_device preferences that FicheLookup also uses, and the request
 * runs synchronously through OkHttp with no result returned.
 */
package app.convex

import android.content.Context
import app.data.model.Geo
import app.device.collectDeviceInfo
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.ixnoro.app.BuildConfig

/**
 * Tracks the screens once opened.
 *
 * Hits the `POST /visit` HTTP endpoint via OkHttp.
 */
internal class VisitReporter(
    private val repository: AppRemoteGateway,
    private val path: String?,
    private val geo: Geo?,
) {
    suspend operator fun invoke() {
        // If the configured service URL cannot be parsed, no visit is reported.
        val base = "${BuildConfig.ACTIONS_SERVICE_URL}/api/auth".toHttpUrlOrNull() ?: return
        // Replaces the base path with /visit and drops query and fragment
        val visitUrl = base.newBuilder()
            .encodedPath("/visit")
            .query(null)
            .fragment(null)
            .build()
            .toString()
        val ctx = repository.app
        @Suppress("DEPRECATION")
        val info = collectDeviceInfo(ctx)
        val sharedPreferences = ctx.getSharedPreferences("ixnoro_device", Context.MODE_PRIVATE)
        // The id is created on first use and reused afterwards; apply() writes it in the
        // background, so the new value is returned directly.
        val installId = sharedPreferences.getString("device_id", null) ?: run {
            val fresh = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("device_id", fresh).apply()
            fresh
        }
        val body = buildJsonObject {
            put("installId", installId)
            put("platform", info.platform)
            if (path != null) put("path", path)
            // Optional geo, attached only when non-null.
            if (geo != null) {
                put("geo", buildJsonObject {
                    put("lat", geo.lat)
                    put("lng", geo.lng)
                    geo.accuracy?.let { put("accuracy", it) }
                })
            }
            // Device details; the optional ones are sent only when non-empty.
            put("appVersion", "0.14.3")
            if (info.deviceModel.isNotEmpty()) put("deviceModel", info.deviceModel)
            if (info.osVersion.isNotEmpty()) put("osVersion", info.osVersion)
            if (info.country.isNotEmpty()) put("country", info.country)
        }
        val req = Request.Builder()
            .url(visitUrl)
            .post(body.toString().toRequestBody(JsonMedia))
        // The Authorization header is added only when an access token is available; otherwise the
        // visit is sent without it.
        repository.accessToken()?.let { req.addHeader("Authorization", "Bearer $it") }
        // The response is closed unread, so its status and body are ignored, while a network
        // failure throws out of invoke.
        repository.httpClient.newCall(req.build()).execute().close()
    }
}
