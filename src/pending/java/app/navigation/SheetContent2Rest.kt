package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.PaddingValues
import app.di.AppContainer
import app.flow.ProfileOwner
import app.lambdas.rememberContentLambda
import app.notify.Notifier
import app.runtime.provideLocal

/*
 * Mode 0 of SheetContent2 (the shell's own sheet body), moved out as it was. It waits for what
 * exists nowhere: SheetContent2Body, ProfileOwner and ProfileOwnerLocal, Notifier, and the runtime
 * helpers it is written against (rememberContentLambda, provideLocal). Its constructor, which can't
 * live outside the class, is the function below (the class's all-slots constructor is internal);
 * its body is the branch SheetContent2.invoke had for mode 0.
 */

/**
     * Mode 0: the slots hold `goBack`, `onRetry`, the owner, the notifier, the container and the
     * two states. `invoke` casts them back on that basis.
     */
internal fun SheetContent2(
        scaffoldState: ProfileOwner,
        onLoadProfile: Notifier,
        onLoadTeam: AppContainer,
        currentScreen: MutableState<*>,
        goBack: () -> Unit,
        onRefresh: MutableState<*>,
        onRetry: () -> Unit
): SheetContent2 = SheetContent2(
        mode = 0,
        onPrimary = goBack,
        onSecondary = onRetry,
        data = scaffoldState,
        model = onLoadProfile,
        onAction = onLoadTeam,
        onClose = currentScreen,
        onRetry = onRefresh
    )

@OptIn(InternalComposeApi::class)
@Suppress("UNCHECKED_CAST")
internal fun SheetContent2.invokeMode0(p1: Any?, p2: Composer, p3: Int) {
                // Mode 0 expects the sheet padding as the argument, and any other type throws
                // here.
                val sheetPadding = p1 as PaddingValues
                val composer = p2
                // If the caller left bits 1–2 of `p3` empty, this compares the padding itself. It
                // sets 4 when the padding changed and 2 when it did not.
                val changed = if ((p3 and 6) == 0) p3 or (if (composer.changed(sheetPadding)) 4 else 2) else p3

                // Skips only when the padding is known unchanged (bits 0x13 equal 18) and the
                // composer allows skipping.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Provides the profile owner to the sheet body
                    val dispatcherProvider = ProfileOwnerLocal.local provides (data as ProfileOwner)
                    val scope = model as Notifier
                    val pttMachine = onAction as AppContainer
                    val incomingCallPopup = onRetry as MutableState<Any?>
                    val pendingIndex = onSecondary
                    val soundPool = onClose as MutableState<Any?>
                    val chattingContactId = onPrimary

                    // The body is composed inside `provideLocal`, so it reads the owner given
                    // above.
                    provideLocal(
                        dispatcherProvider,
                        rememberContentLambda(
                            1187877019,
                            SheetContent2Body(
                                sheetPadding,
                                scope,
                                pttMachine,
                                soundPool,
                                chattingContactId,
                                incomingCallPopup,
                                pendingIndex
                            ),
                            composer
                        ),
                        composer,
                        56
                    )
                }
}
