/*
 * One no-argument callback whose behaviour is chosen by kind, so one class serves several UI
 * actions: finishing an audio recording (0), cancelling a recording (1), starting a TokenOfferJob
 * (2), opening the camera after a permission check (3), and sharing or fetching a referral link
 * (any other value). The five Object fields hold different values for each kind and are cast back
 * in invoke. The values given to the general constructor must therefore match the casts of the
 * chosen case, or invoke throws ClassCastException. The two typed constructors fix kind to 3 and 0
 * and put their arguments in the slots those cases read.
 */
package app.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;
import app.ralretor.AccountState;
import app.recorder.RecorderActions;
import app.ui.profile.AppScreens;
import app.ui.profile.MatchingScreensKt;
import app.ui.profile.ShareReferralJob;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MediaActionCallback implements Function0<Unit> {

    public final Object subject;
    public final Object handler;
    public final Object state;
    public final Object target;
    public final Object extra;
    public final int kind;

    /**
     * General constructor, where the caller picks kind and must put each value in the slot its
     * case casts. For kind 2 that means the scope in subject, the AccountState in handler, the
     * String in state, the Function1 in target and the MutableIntState in extra.
     */
    public MediaActionCallback(Object subject, Object handler, Object state, Object target, Object extra, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.handler = handler;
        this.state = state;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Fixes kind 3: the menu flag goes to state, the permission and camera launchers to handler
     * and extra, and the photo Uri holder to target.
     */
    public MediaActionCallback(MutableState<Boolean> menuState, Context context, ActivityResultLauncher<String> permissionLauncher, ActivityResultLauncher<Uri> cameraLauncher, MutableState<Uri> photoUriState) {
        this.kind = 3;
        this.state = menuState;
        this.subject = context;
        this.handler = permissionLauncher;
        this.extra = cameraLauncher;
        this.target = photoUriState;
    }

    /**
     * Fixes kind 0; startTime must hold a System.currentTimeMillis value, because the elapsed time
     * is measured against that clock.
     */
    public MediaActionCallback(AudioRecorder audioRecorder, Function2<File, Double, Unit> onRecorded, MutableState<Boolean> recordingState, MutableLongState startTime, MutableState<String> errorState) {
        this.kind = 0;
        this.subject = audioRecorder;
        this.handler = onRecorded;
        this.state = recordingState;
        this.extra = startTime;
        this.target = errorState;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                MutableState<Boolean> recordingState = (MutableState<Boolean>) this.state;
                // Nothing happens unless the recording flag is true, so a second call after the
                // flag is cleared does nothing.
                if (((Boolean) recordingState.getValue()).booleanValue()) {
                    recordingState.setValue(Boolean.FALSE);
                    // Integer division truncates, so 1500 ms gives 1 second, while 900 ms gives 0
                    // and is rejected below as too short.
                    long elapsedSeconds = (System.currentTimeMillis() - ((MutableLongState) this.extra).getLongValue()) / 1000;
                    AudioRecorder audioRecorder = (AudioRecorder) this.subject;
                    MediaRecorder mediaRecorder = audioRecorder.recorder;
                    File recordedFile = null;
                    if (mediaRecorder != null) {
                        // The recorder and file are detached from AudioRecorder before stopping,
                        // so both fields are already null even if stop throws.
                        audioRecorder.recorder = null;
                        File file = audioRecorder.outputFile;
                        audioRecorder.outputFile = null;
                        Throwable failure = null;
                        try {
                            // MediaRecorder.stop throws a RuntimeException when no valid data was
                            // recorded; the catch keeps that failure so the recorder is released
                            // again and the partial file deleted below.
                            mediaRecorder.stop();
                            mediaRecorder.release();
                        } catch (Throwable th) {
                            failure = th;
                        }
                        if (failure != null) {
                            try {
                                mediaRecorder.release();
                            } catch (Throwable th2) {
                                // Already released.
                            }
                            if (file != null) {
                                file.delete();
                            }
                        } else {
                            recordedFile = file;
                        }
                    }
                    // A failed stop leaves recordedFile null, and a recording under one second
                    // keeps a file that is deleted here; both cases set the error text. Only a
                    // clean stop of at least one second reaches onRecorded, with the file and the
                    // whole seconds as a Double.
                    if (recordedFile == null || elapsedSeconds < 1) {
                        if (recordedFile != null) {
                            recordedFile.delete();
                        }
                        ((MutableState<String>) this.target).setValue("Enregistrement trop court — réessayez.");
                    } else {
                        ((Function2<File, Double, Unit>) this.handler).invoke(recordedFile, Double.valueOf(elapsedSeconds));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                // Both extra flags are cleared and the recorder stopped before handler runs, so
                // handler sees the reset state.
                RecorderActions.setStateFlag((MutableState<?>) this.target, false);
                RecorderActions.setOtherFlag((MutableState<?>) this.extra, false);
                // The recording is stopped and its file discarded.
                ((AudioRecorder) this.subject).stopRecording();
                ((Function0<Unit>) this.handler).invoke();
                return Unit.INSTANCE;
            case 2:
                // Builds the job from the values held in handler, state, target and extra, and
                // passes the scope from subject to launchIn.
                new TokenOfferJob((AccountState) this.handler, (String) this.state, (Function1<Integer, Unit>) this.target, (MutableIntState) this.extra).launchIn((CoroutineScope) this.subject);
                return Unit.INSTANCE;
            case 3:
                ((MutableState<Boolean>) this.state).setValue(Boolean.FALSE);
                Context context = (Context) this.subject;
                // 0 is PackageManager.PERMISSION_GRANTED; without the permission, only the
                // permission request is launched and the camera is not opened in this call.
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                    Uri photoUri = AppScreens.createCameraUri(context);
                    // A null Uri from createCameraUri shows a toast with duration 1, which is
                    // Toast.LENGTH_LONG, and the camera is not launched.
                    if (photoUri == null) {
                        Toast.makeText(context, "Impossible de préparer la prise de photo. Réessayez.", 1).show();
                    } else {
                        ((MutableState<Uri>) this.target).setValue(photoUri);
                        ((ActivityResultLauncher<Uri>) this.extra).launch(photoUri);
                    }
                } else {
                    ((ActivityResultLauncher<String>) this.handler).launch("android.permission.CAMERA");
                }
                return Unit.INSTANCE;
            default:
                MutableState<String> linkState = (MutableState<String>) this.state;
                String link = (String) linkState.getValue();
                Context shareContext = (Context) this.subject;
                // A link already held is shared at once. Otherwise the loading flag is set to true
                // and a ShareReferralJob, given the callback, loading flag, context and link
                // holder, is launched in the scope held in handler.
                if (link != null) {
                    MatchingScreensKt.shareReferralLink(shareContext, link);
                } else {
                    MutableState<Boolean> loadingState = (MutableState<Boolean>) this.target;
                    loadingState.setValue(Boolean.TRUE);
                    new ShareReferralJob((Function1) this.extra, loadingState, shareContext, linkState).launchIn((CoroutineScope) this.handler);
                }
                return Unit.INSTANCE;
        }
    }
}
