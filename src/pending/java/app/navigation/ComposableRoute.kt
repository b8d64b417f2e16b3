package app.navigation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import animation.Notifier
import app.browse.BrowseViewModel
import app.di.AppContainer
import app.filter.SearchViewModel
import app.inbox.ThreadScreens
import app.profile.ProfileScreens
import app.connection2.MatchRequestsViewModel
import app.connection2.RequestScreensKt
import threads.ThreadListViewModel
import common.CommonKt
import extras.BaseExtras
import extras.InitializerBuilder
import functions.Action
import functions.Function1
import functions.QuadFunction
import loader.ViewModelLoader
import outlined.ComposerCalls
import owner.LocalStoreOwner
import ui.unit.Composer
import ui.unit.ComposerEmpty
import ui.unit.MutableState2

/** The tab screens under the name the graph gives them. */
typealias ScreenContent = ComposableRoute

// Each branch builds one screen: its view model plus the remembered navigation callbacks.
class ComposableRoute(
    private val session: AppContainer,
    private val backStackEntry: Notifier,
    private val onClose: Action,
    private val onRetry: Action,
    private val sizeState: MutableState2,
    private val marginState: MutableState2,
    private val routeIndex: Int
) : QuadFunction {
    /**
     * Builds one of four screens chosen by routeIndex: 0 is browse, 1 search, 2 match requests,
     * and every other value falls through to the thread list. Only the composer argument is read,
     * and the result is always Unit.
     */
    override fun invoke(entry: Any?, navBackStackEntry: Any?, composer: Any?, value: Any?): Any? {
        val composer = composer as Composer
        when (routeIndex) {
            0 -> {
                // The view model creator is remembered in the composition and rebuilt only when
                // the session instance changes or the slot is still empty, so recompositions pass
                // the same creator.
                composer.startReplaceGroup(5004770)
                val sessionChanged = composer.changedInstance(session)
                var creatorValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                // EMPTY marks a slot that has never been written, which is the case on first
                // composition.
                if (sessionChanged || creatorValue === empty) {
                    creatorValue = ViewModelCreator(session, 5)
                    composer.updateRememberedValue(creatorValue)
                }
                val creator = creatorValue as Function1
                composer.end(false)
                // Without a ViewModelStoreOwner in the composition this throws
                // IllegalStateException and the screen is not built.
                val owner = LocalStoreOwner.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Creation extras come from the owner only when it provides a default factory;
                // otherwise the creator sees empty extras.
                val vm = ViewModelLoader.load(
                    BrowseViewModel::class,
                    owner,
                    null,
                    android.gov.nist.javax.sdp.fields.a_2.f(BrowseViewModel::class.java, InitializerBuilder(), creator),
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else BaseExtras.EMPTY,
                    composer
                ) as BrowseViewModel
                // Remembered values are matched by call order inside this group, so adding,
                // removing or reordering a callback between here and the closing end(false) makes
                // later reads return another callback's stored value. Every callback here depends
                // only on backStackEntry and is rebuilt when that instance changes.
                composer.startReplaceGroup(5004770)
                val navChanged = composer.changedInstance(backStackEntry)
                var openValue = composer.rememberedValue()
                if (navChanged || openValue === empty) {
                    openValue = NavigateWithArgument(backStackEntry, 2)
                    composer.updateRememberedValue(openValue)
                }
                val onOpen = openValue as Function1
                val firstChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var firstValue = composer.rememberedValue()
                if (firstChanged || firstValue === empty) {
                    firstValue = NavigateCallback(backStackEntry, 8)
                    composer.updateRememberedValue(firstValue)
                }
                val firstAction = firstValue as Action
                val secondChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var secondValue = composer.rememberedValue()
                if (secondChanged || secondValue === empty) {
                    secondValue = NavigateCallback(backStackEntry, 9)
                    composer.updateRememberedValue(secondValue)
                }
                val secondAction = secondValue as Action
                val thirdChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var thirdValue = composer.rememberedValue()
                if (thirdChanged || thirdValue === empty) {
                    thirdValue = NavigateCallback(backStackEntry, 10)
                    composer.updateRememberedValue(thirdValue)
                }
                val thirdAction = thirdValue as Action
                val fourthChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var fourthValue = composer.rememberedValue()
                if (fourthChanged || fourthValue === empty) {
                    fourthValue = NavigateCallback(backStackEntry, 11)
                    composer.updateRememberedValue(fourthValue)
                }
                val fourthAction = fourthValue as Action
                val fifthChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var fifthValue = composer.rememberedValue()
                if (fifthChanged || fifthValue === empty) {
                    fifthValue = NavigateCallback(backStackEntry, 12)
                    composer.updateRememberedValue(fifthValue)
                }
                val fifthAction = fifthValue as Action
                composer.end(false)
                // A null or non-numeric state value throws on the cast, and fractions are
                // truncated, for example 12.7 becomes 12.
                val size = (sizeState.value as Number).toInt()
                val margin = (marginState.value as Number).toInt()
                // The select callback gets its own group after the size and margin reads, so its
                // slot stays apart from the five actions above.
                composer.startReplaceGroup(5004770)
                val selectChanged = composer.changedInstance(backStackEntry)
                var selectValue = composer.rememberedValue()
                if (selectChanged || selectValue === empty) {
                    selectValue = NavigateWithArgument(backStackEntry, 3)
                    composer.updateRememberedValue(selectValue)
                }
                val onSelect = selectValue as Function1
                composer.end(false)
                // Arguments are positional and must follow the screen's parameter order; onClose
                // and onRetry are passed exactly as received, not remembered.
                ProfileScreens.browseScreen(
                    vm,
                    onOpen,
                    firstAction,
                    secondAction,
                    thirdAction,
                    fourthAction,
                    fifthAction,
                    size,
                    onClose,
                    margin,
                    onRetry,
                    onSelect,
                    composer,
                    8
                )
            }

            // Search follows the same pattern with one argument callback and two actions, and has
            // no select callback.
            1 -> {
                composer.startReplaceGroup(5004770)
                val sessionChanged = composer.changedInstance(session)
                var creatorValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (sessionChanged || creatorValue === empty) {
                    creatorValue = ViewModelCreator(session, 8)
                    composer.updateRememberedValue(creatorValue)
                }
                val creator = creatorValue as Function1
                composer.end(false)
                val owner = LocalStoreOwner.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val vm = ViewModelLoader.load(
                    SearchViewModel::class,
                    owner,
                    null,
                    android.gov.nist.javax.sdp.fields.a_2.f(SearchViewModel::class.java, InitializerBuilder(), creator),
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else BaseExtras.EMPTY,
                    composer
                ) as SearchViewModel
                composer.startReplaceGroup(5004770)
                val navChanged = composer.changedInstance(backStackEntry)
                var openValue = composer.rememberedValue()
                if (navChanged || openValue === empty) {
                    openValue = NavigateWithArgument(backStackEntry, 8)
                    composer.updateRememberedValue(openValue)
                }
                val onOpen = openValue as Function1
                val firstChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var firstValue = composer.rememberedValue()
                if (firstChanged || firstValue === empty) {
                    firstValue = NavigateCallback(backStackEntry, 19)
                    composer.updateRememberedValue(firstValue)
                }
                val firstAction = firstValue as Action
                val secondChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var secondValue = composer.rememberedValue()
                if (secondChanged || secondValue === empty) {
                    secondValue = NavigateCallback(backStackEntry, 20)
                    composer.updateRememberedValue(secondValue)
                }
                val secondAction = secondValue as Action
                composer.end(false)
                // Same cast rules as the browse branch: null or non-numeric values throw,
                // fractions are truncated.
                val size = (sizeState.value as Number).toInt()
                val margin = (marginState.value as Number).toInt()
                CommonKt.searchScreen(
                    vm,
                    onOpen,
                    firstAction,
                    secondAction,
                    size,
                    onClose,
                    margin,
                    onRetry,
                    composer,
                    8
                )
            }

            // Match requests take two argument callbacks, built with different arguments, then one
            // action, all rebuilt together when backStackEntry changes.
            2 -> {
                composer.startReplaceGroup(5004770)
                val sessionChanged = composer.changedInstance(session)
                var creatorValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (sessionChanged || creatorValue === empty) {
                    creatorValue = ViewModelCreator(session, 9)
                    composer.updateRememberedValue(creatorValue)
                }
                val creator = creatorValue as Function1
                composer.end(false)
                val owner = LocalStoreOwner.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val vm = ViewModelLoader.load(
                    MatchRequestsViewModel::class,
                    owner,
                    null,
                    android.gov.nist.javax.sdp.fields.a_2.f(MatchRequestsViewModel::class.java, InitializerBuilder(), creator),
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else BaseExtras.EMPTY,
                    composer
                ) as MatchRequestsViewModel
                composer.startReplaceGroup(5004770)
                val navChanged = composer.changedInstance(backStackEntry)
                var openValue = composer.rememberedValue()
                if (navChanged || openValue === empty) {
                    openValue = NavigateWithArgument(backStackEntry, 9)
                    composer.updateRememberedValue(openValue)
                }
                val onOpen = openValue as Function1
                val secondOpenChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var secondOpenValue = composer.rememberedValue()
                if (secondOpenChanged || secondOpenValue === empty) {
                    secondOpenValue = NavigateWithArgument(backStackEntry, 10)
                    composer.updateRememberedValue(secondOpenValue)
                }
                val onSecondOpen = secondOpenValue as Function1
                val firstChanged = ComposerCalls.restartChangedInstance(composer, false, 5004770, backStackEntry)
                var firstValue = composer.rememberedValue()
                if (firstChanged || firstValue === empty) {
                    firstValue = NavigateCallback(backStackEntry, 21)
                    composer.updateRememberedValue(firstValue)
                }
                val firstAction = firstValue as Action
                composer.end(false)
                val size = (sizeState.value as Number).toInt()
                val margin = (marginState.value as Number).toInt()
                RequestScreensKt.matchRequestsScreen(
                    vm,
                    onOpen,
                    onSecondOpen,
                    firstAction,
                    size,
                    onClose,
                    margin,
                    onRetry,
                    composer,
                    8
                )
            }

            else -> {
                // Any routeIndex other than 0, 1 or 2 lands here, including negative values, and
                // builds the thread list with a single open callback.
                composer.startReplaceGroup(5004770)
                val sessionChanged = composer.changedInstance(session)
                var creatorValue = composer.rememberedValue()
                val empty = ComposerEmpty.EMPTY
                if (sessionChanged || creatorValue === empty) {
                    creatorValue = ViewModelCreator(session, 10)
                    composer.updateRememberedValue(creatorValue)
                }
                val creator = creatorValue as Function1
                composer.end(false)
                val owner = LocalStoreOwner.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val vm = ViewModelLoader.load(
                    ThreadListViewModel::class,
                    owner,
                    null,
                    android.gov.nist.javax.sdp.fields.a_2.f(ThreadListViewModel::class.java, InitializerBuilder(), creator),
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else BaseExtras.EMPTY,
                    composer
                ) as ThreadListViewModel
                composer.startReplaceGroup(5004770)
                val navChanged = composer.changedInstance(backStackEntry)
                var openValue = composer.rememberedValue()
                if (navChanged || openValue === empty) {
                    openValue = NavigateWithArgument(backStackEntry, 11)
                    composer.updateRememberedValue(openValue)
                }
                val onOpen = openValue as Function1
                composer.end(false)
                val size = (sizeState.value as Number).toInt()
                val margin = (marginState.value as Number).toInt()
                ThreadScreens.threadListScreen(
                    vm,
                    onOpen,
                    size,
                    onClose,
                    margin,
                    onRetry,
                    composer,
                    8
                )
            }
        }
        // No branch returns a value, so callers always receive Unit.
        return Unit
    }
}
