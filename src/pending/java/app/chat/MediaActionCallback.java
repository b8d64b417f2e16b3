package app.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import b7.Function0;
import b7.Function1;
import b7.Function2;
import app.ralretor.AccountState;
import m7.CoroutineScope;
import h.ActivityResultLauncher;
import app.recorder.RecorderActions;
import app.state2.RecorderHolder;
import app.ui.profile.AppScreens;
import app.ui.profile.MatchingScreensKt;
import E3.ResultKt;
import M6.Result;
import M6.Unit;
import app.referral.ShareReferralJob;

/**
 * Shared no-argument callback. kind picks the behavior and decides how the five untyped slots are
 * cast, so every constructor must fill the slots in the layout its kind reads.
 */
public final class MediaActionCallback implements Function0 {

    public final Object subject;
    public final Object handler;
    public final Object state;
    public final Object target;
    public final Object extra;
    public final int kind;

    public MediaActionCallback(Object subject, Object handler, Object state, Object target, Object extra, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.handler = handler;
        this.state = state;
        this.target = target;
        this.extra = extra;
    }

    /**
     * kind 3 layout: state is the menu flag, subject the Context, handler the permission launcher,
     * extra the camera launcher, and target receives the photo Uri.
     */
    public MediaActionCallback(U.X_2 menuState, Context context, ActivityResultLauncher permissionLauncher, ActivityResultLauncher cameraLauncher, U.X_2 photoUriState) {
        this.kind = 3;
        this.state = menuState;
        this.subject = context;
        this.handler = permissionLauncher;
        this.extra = cameraLauncher;
        this.target = photoUriState;
    }

    /**
     * kind 0 layout: subject is the recorder, handler receives the file and its length, state is
     * the recording flag, extra the start time and target the error text.
     */
    public MediaActionCallback(AudioRecorder audioRecorder, Function2 onRecorded, U.X_2 recordingState, U.e0_2 startTime, U.X_2 errorState) {
        this.kind = 0;
        this.subject = audioRecorder;
        this.handler = onRecorded;
        this.state = recordingState;
        this.extra = startTime;
        this.target = errorState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                U.X_2 recordingState = (U.X_2) this.state;
                // Acts only while recording, so a repeated call after stopping does nothing.
                if (((Boolean) recordingState.getValue()).booleanValue()) {
                    recordingState.setValue(Boolean.FALSE);
                    // Whole seconds, truncated: 1999 ms gives 1 and 999 ms gives 0.
                    long elapsedSeconds = (System.currentTimeMillis() - ((U.e0_2) this.extra).f()) / 1000;
                    AudioRecorder audioRecorder = (AudioRecorder) this.subject;
                    MediaRecorder mediaRecorder = audioRecorder.recorder;
                    File recordedFile = null;
                    if (mediaRecorder != null) {
                        // Both fields are cleared before stop(), so the recorder is detached from
                        // audioRecorder even when stop throws.
                        audioRecorder.recorder = null;
                        File file = audioRecorder.outputFile;
                        audioRecorder.outputFile = null;
                        Object outcome;
                        try {
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            outcome = file;
                        } catch (Throwable th) {
                            outcome = ResultKt.createFailure(th);
                        }
                        // On failure the recorder is released once more, the partial file is
                        // deleted and recordedFile stays null.
                        if (Result.a(outcome) != null) {
                            try {
                                mediaRecorder.release();
                            } catch (Throwable th2) {
                                ResultKt.createFailure(th2);
                            }
                            if (file != null) {
                                file.delete();
                            }
                        } else {
                            recordedFile = (File) outcome;
                        }
                    }
                    // A missing file or a length under one second deletes any file and shows the
                    // too-short message instead of calling handler.
                    if (recordedFile == null || elapsedSeconds < 1) {
                        if (recordedFile != null) {
                            recordedFile.delete();
                        }
                        ((U.X_2) this.target).setValue("Enregistrement trop court — réessayez.");
                    } else {
                        ((Function2) this.handler).invoke(recordedFile, Double.valueOf(elapsedSeconds));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ((U.X_2) this.state).setValue(Boolean.FALSE);
                RecorderActions.setStateFlag((U.X_2) this.target, false);
                RecorderActions.setOtherFlag((U.X_2) this.extra, false);
                RecorderHolder.releaseRecorder((RecorderHolder) this.subject);
                ((Function0) this.handler).invoke();
                return Unit.INSTANCE;
            case 2:
                // kind 2 only launches TokenOfferJob in the captured scope.
                m7.y_2.A((CoroutineScope) this.subject, null, new TokenOfferJob((AccountState) this.handler, (String) this.state, (Function1) this.target, (U.d0_2) this.extra, null), 3);
                return Unit.INSTANCE;
            case 3:
                ((U.X_2) this.state).setValue(Boolean.FALSE);
                Context context = (Context) this.subject;
                if (q1.a_2.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                    Uri photoUri = AppScreens.createCameraUri(context);
                    if (photoUri == null) {
                        Toast.makeText(context, "Impossible de préparer la prise de photo. Réessayez.", 1).show();
                    } else {
                        ((U.X_2) this.target).setValue(photoUri);
                        ((ActivityResultLauncher) this.extra).launch(photoUri);
                    }
                } else {
                    ((ActivityResultLauncher) this.handler).launch("android.permission.CAMERA");
                }
                return Unit.INSTANCE;
            default:
                // Default kind shares the referral link. A known link is shared at once; otherwise
                // the loading flag is set and ShareReferralJob is started with the link state.
                U.X_2 linkState = (U.X_2) this.state;
                String link = (String) linkState.getValue();
                Context shareContext = (Context) this.subject;
                if (link != null) {
                    MatchingScreensKt.shareReferralLink(shareContext, link);
                } else {
                    U.X_2 loadingState = (U.X_2) this.target;
                    loadingState.setValue(Boolean.TRUE);
                    m7.y_2.A((CoroutineScope) this.handler, null, new ShareReferralJob((Function1) this.extra, loadingState, shareContext, linkState, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
