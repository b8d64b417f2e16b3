/*
 * Builds a remembered send controller that gates a suspending send action behind a runtime
 * permission. The latest send and outcome lambdas sit in updated state and are read through one
 * remembered suspend action. That action is handed to the controller and is also run by the
 * permission launcher's result callback. On a grant the callback launches the action in the
 * composition's coroutine scope; on a refusal it reports PermissionDenied directly. The controller
 * also gets a permission check against the current context and a request routed through the
 * launcher.
 */
package app.media

import android.animation.TimeInterpolator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.db.DatabaseRefHolder
import app.db.WrappedDatabase
import app.graphics.PathCommand
import app.icons.NotificationBellIcon
import app.icons.videoIcon
import app.image.ImageCachePolicy
import app.image.RemoteImage
import app.model.MediaTile
import app.send.SendController
import app.send.SendOutcome
import app.theme.AppShapes
import app.theme.AppTheme
import app.theme.resolveThemeAttribute
import app.ui.LoadingIndicator
import app.ui.UnreadBadge
import app.video.VideoThumbnailState
import app.video.rememberVideoThumbnail
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Remembers a [SendController] that asks for a permission when needed and then runs [send],
 * reporting the result to [onOutcome].
 */
@Composable
fun rememberSendController(
    send: suspend (Context) -> SendOutcome,
    onOutcome: (SendOutcome) -> Unit,
): SendController {
    // Captured at composition and passed to send each time the action runs, so send sees this
    // composition's context.
    val context = LocalContext.current
    // Coroutines launched here are cancelled when this composable leaves composition, including a
    // send started from the permission callback.
    val scope = rememberCoroutineScope()
    // Without updated state, the once-remembered action below would keep calling the lambdas from
    // the first composition, even after the caller passes new ones.
    val currentSend = rememberUpdatedState(send)
    val currentOnOutcome = rememberUpdatedState(onOutcome)
    // Lets callbacks created before the controller reach it once it exists.
    val controllerRef = remember { arrayOfNulls<SendController>(1) }
    // Remembered once, it reads send and onOutcome through updated state, so the latest lambdas
    // run even from the permission callback.
    val performSend = remember<suspend () -> Unit> {
        {
            // send finishes first, then its outcome goes to onOutcome. If send throws, onOutcome
            // is not called.
            currentOnOutcome.value(currentSend.value(context))
        }
    }
    // The RequestPermission contract delivers a single Boolean, so any result other than a grant
    // takes the refusal branch.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // The action is suspending and this result callback is not, so it runs in a launched
            // coroutine instead of inline.
            scope.launch { performSend() }
        } else {
            // A refusal reports PermissionDenied without calling send.
            currentOnOutcome.value(SendOutcome.PermissionDenied)
        }
    }
    // Rebuilt only when scope changes. Permission checks use the context from that composition.
    return remember(scope) {
        // The check lambda counts only PERMISSION_GRANTED as granted. The request lambda only
        // starts the launcher, and the launcher's callback above then runs the send or reports the
        // refusal.
        SendController(
            scope,
            { permission: String ->
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            },
            { permission: String -> launcher.launch(permission) },
            performSend
        ).also { controllerRef[0] = it }
    }
}
