/*
 * Gathers the app's system-notification helpers and a verified-profile badge.
 * showMessageNotification checks that notifications are enabled and permitted, registers the
 * high-importance channel, and builds a launch intent that carries the payload's url. It then
 * posts under the payload's tag with id 0. clearThreadNotification cancels with the same tag
 * scheme and id 0, so the two must stay in step.
 */
package app.support

import app.ui.PasswordIcons
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppShapes
import app.theme.LocalAppColors
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import org.ixnoro.app.R

/** System notifications of the app: messages, requests and reminders, and opening them. */
object IxnoroUtils {
    private const val CHANNEL_ID = "messages"

    /**
     * Shows a notification that opens the app on the `url` of [data]; its `tag` (e.g.
     * `thread-<id>`) replaces an earlier notification with the same tag. Returns false when
     * notifications are off or not allowed, so nothing was shown.
     */
    fun showMessageNotification(
        context: Context,
        title: String,
        body: String,
        data: Map<String, String>,
    ): Boolean {
        val manager = NotificationManagerCompat.from(context)
        // When the user has turned notifications off for the app, nothing is built and the caller
        // gets false.
        if (!manager.areNotificationsEnabled()) return false
        // From Android 13 onward, posting also needs the POST_NOTIFICATIONS runtime permission; on
        // older versions this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return false
        val system = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This runs on every call. Registering an id that already exists does not reset the
        // importance the user may have changed.
        system.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Messages et demandes", NotificationManager.IMPORTANCE_HIGH)
        )
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        data["url"]?.let { open.putExtra("url", it) }
        val tag = data["tag"]
        // The request code comes from the tag's hash. Different tags therefore usually get
        // separate PendingIntents, and UPDATE_CURRENT refreshes the url extra of the one matching
        // this tag. Untagged notifications all share request code 0.
        val contentIntent = PendingIntent.getActivity(
            context,
            tag?.hashCode() ?: 0,
            open,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        // If notify throws, runCatching turns the failure into a false result instead of a crash.
        return runCatching { manager.notify(tag, 0, notification) }.isSuccess
    }

    /** Removes the notification of a thread read elsewhere (tag `thread-<id>`). */
    fun clearThreadNotification(context: Context, threadId: String) {
        // The tag and the id 0 must match what showMessageNotification posted, or the notification
        // stays.
        NotificationManagerCompat.from(context).cancel("thread-$threadId", 0)
    }

    /** True for an intent addressed to this app's own components. */
    fun isIxnoroIntent(context: Context, intent: Intent): Boolean =
        intent.component?.packageName == context.packageName

    /** The "Vérifié" badge of a checked profile; [compact] shows the mark alone. */
    @JvmStatic
    @Composable
    fun VerifiedBadge(modifier: Modifier? = null, compact: Boolean = false) {
        val tone = LocalAppColors.current.success
        // The background is applied before the padding, so the tint also covers the padded area. A
        // null modifier starts from an empty Modifier.
        Row(
            (modifier ?: Modifier).background(tone.copy(alpha = 0.14f), AppShapes.pill)
                .padding(horizontal = if (compact) 4.dp else 8.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In compact form the icon stands alone, so it carries the "Vérifié" description;
            // otherwise the text beside it says it.
            Icon(PasswordIcons.VERIFICATION, contentDescription = if (compact) "Vérifié" else null, Modifier.size(14.dp), tint = tone)
            if (!compact) {
                Text("Vérifié", color = tone, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
