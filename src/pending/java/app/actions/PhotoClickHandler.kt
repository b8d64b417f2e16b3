/*
 * Runs one of several small actions, picked by an integer kind, against two captured values, and
 * is itself usable as a zero-argument function. Each branch casts the two values to the types it
 * expects, so a value of the wrong type for its kind fails with a ClassCastException. Most
 * branches update observable state, pass an id to a callback, open an activity or link, or launch
 * coroutine work, then return Unit. Any kind outside 0 to 28 reaches the grant-loading code after
 * the when. Shared state is changed either through compare-and-set retry loops or under a lock.
 */
package app.actions

import alerts.CallAlerts
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import call.CallViewModel
import camera.CameraViewModel
import camera.PhotoIdle
import camera.PhotoResult
import grants.GrantTexts
import grants.GrantsViewModel
import grants.LoadGrantTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import links.Links
import model.Attachment
import model.Destination
import model.Direction
import model.Entry
import model.GrantRequest
import model.GrantStatus
import model.LinkPreview
import model.Message
import model.Page
import model.Place
import model.Role
import model.Selection
import options.Option
import org.ixnoro.app.calls.IncomingCallService
import polling.AirportPolling
import startup.StartupTask
import startup.StartupViewModel
import subscriptions.SubscriptionsViewModel
import ui.Category
import ui.Device
import ui.GrantFilter
import ui.GrantedAccess
import ui.RouteViewModel
import ui.Tiers

/* Small callbacks, chosen by [kind], that act on the two captured values. */
class PhotoClickHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {

    /**
     * Fixes kind to 19, so invoke runs the branch that cuts the list held by the first value back
     * to the entries before the given one.
     */
    constructor(
        thiz: h3.l_2,
        call: h3.j_2,
        localId: Boolean
    ) : this(19, thiz, call)

    /**
     * Returns Unit except for kind 0 (a name-to-index map), kind 4 (a tier key) and kind 17
     * (whatever F3.u_2.U returns).
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {

        // Every matched branch returns from inside the when, so only kinds without a branch reach
        // the code that follows it.
        when (kind) {

            0 -> {
                /* Maps every alternative element name to its element index, rejecting duplicates. */
                val map = LinkedHashMap<String, Int>()
                val format = second as A7.c_2
                val cborNameStrategy = format.a

                val descriptor = first as SerialDescriptor
                B7.q_2.n(format, descriptor)

                // For example, element 0 with names x and y and element 1 with name y give x to 0
                // and y to 0, then throw on element 1's y.
                repeat(descriptor.elementsCount) { index ->
                    val annotationsList = descriptor.getElementAnnotations(index)

                    // singleOrNull yields null when there are zero or several annotations of that
                    // type, and then the element adds no names.
                    val name = annotationsList.filterIsInstance<A7.t_2>().singleOrNull()

                    val safeValue = name?.names
                    safeValue?.forEach { name ->
                        val what = if (descriptor.kind == SerialKind.ENUM) {
                            "enum value"

                        } else {
                            "property"
                        }

                        // The check also fires when one element lists the same name twice, and the
                        // message then names that element on both sides.
                        if (map.containsKey(name)) {

                            val message = "The suggested name '$name' for $what ${descriptor.getElementName(index)}" +
                                " is already one of the names for $what ${descriptor.getElementName(map.getValue(name))}" +
                                " in $descriptor"

                            throw B7.o_2(message)
                        }

                        map.put(name, index)
                    }
                }

                // An empty result is returned as an immutable empty map. Otherwise the
                // LinkedHashMap is returned, so entries keep the order in which they were added.
                val finalMap = if (map.isEmpty()) {
                    emptyMap<String, Int>()

                } else {
                    map
                }

                return finalMap
            }

            1 -> {
                // The launched task receives the application context instead of the context that
                // was passed in.
                val appContext = (second as Context).applicationContext
                val viewModel = first as StartupViewModel

                val _unityAdDisplay = viewModel.state

                /* Marks the start only once and launches the work on the first call. */
                if (!_unityAdDisplay.value.started) {

                    // Retries until started is written on top of the latest state, so fields
                    // changed concurrently by other writers are kept.
                    do {
                        val value = _unityAdDisplay.value
                    } while (!_unityAdDisplay.compareAndSet(value, value.copy(started = true)))

                    // The task runs in the view model's scope, so it is cancelled when the view
                    // model is cleared.
                    viewModel.viewModelScope.launch(block = StartupTask(viewModel, appContext, null))
                }

                return Unit
            }

            2 -> {
                val viewModel = first as SubscriptionsViewModel
                val subscriptionId = second as String

                val expensiveState = viewModel.state

                // The new id collection is rebuilt from the current value on each retry, so a
                // concurrent change is not overwritten by a stale copy.
                do {
                    val conState = expensiveState.value
                    val expensiveCopy = conState.copy(
                        subscriptionIds = N6.B_2.A0(subscriptionId, conState.subscriptionIds)
                    )

                } while (!expensiveState.compareAndSet(conState, expensiveCopy))

                return Unit
            }

            3 -> {
                val lastInsertedBlock = second as U.X_2<Any?>
                val updatedValue = lastInsertedBlock.value

                /* Takes the entered text and clears the field. */
                val pickupAutocomplete = (updatedValue as U0.w_2).a.p
                // The field is reset only after its text has been read, so the callback below
                // receives the text as it was entered.
                lastInsertedBlock.value = U0.w_2(0L, 6, "")

                (first as (Any?) -> Any?).invoke(pickupAutocomplete)

                return Unit
            }

            4 -> {
                // Picks the tier for this value. With thresholds A=0, B=10, C=50 in that order and
                // a value of 12, A and then B match, so B is returned.
                val extraPlayerCount = (first as F.z_2).d.b.f()
                // The result follows list order rather than threshold size. Tiers missing from the
                // map are skipped, and an empty Tiers.all makes first() throw.
                val list = Tiers.all

                /* The last tier whose threshold does not exceed the current value wins. */
                var currentBiggestLabel = list.first().key

                for (viewArea in list) {
                    val category = (second as Map<*, *>)[viewArea.key] as Int?

                    if (category != null && category <= extraPlayerCount) {
                        currentBiggestLabel = viewArea.key
                    }
                }

                return currentBiggestLabel
            }

            5 -> {
                val lastInsertedBlock = (second as Category).id
                val onCategoryChange = first as (Any?) -> Any?

                onCategoryChange.invoke(lastInsertedBlock)

                return Unit
            }

            6 -> {
                val statuses = GrantFilter.statuses
                val lastProcessedInfo = second as Message

                var profile = lastProcessedInfo.grant

                var verified: GrantedAccess? = null

                /* Only a granted grant is passed on. */
                if (profile != null) {
                    // Any status other than GRANTED is treated as having no grant, so the callback
                    // receives null.
                    if (profile.status != GrantStatus.GRANTED) {
                        profile = null
                    }

                    if (profile != null) {
                        val label = profile.label
                        val adminGroup = lastProcessedInfo.mine
                        // Carries the grant's kind and label together with the message's mine
                        // flag.
                        verified = GrantedAccess(profile.kind, label, adminGroup)
                    }
                }

                (first as (Any?) -> Any?).invoke(verified)

                return Unit
            }

            7 -> {
                val appName = first as Context
                val amount = second as Place

                val neighbourhood = amount.label

                // A label is URL-encoded and wrapped in parentheses, so "Main St" becomes
                // "(Main%20St)". Without a label nothing is appended.
                val encodedLabel = if (neighbourhood == null) {
                    ""
                } else {
                    "(" + Uri.encode(neighbourhood) + ")"
                }

                val latitude = amount.latitude

                val longitude = amount.longitude

                // With latitude 1.5 and longitude 2.5 this gives geo:1.5,2.5?q=1.5,2.5 followed by
                // the encoded label.
                val baseUri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude$encodedLabel")
                try {
                    appName.startActivity(Intent("android.intent.action.VIEW", baseUri))

                } catch (e: ActivityNotFoundException) {
                    /* No map app installed: open the location in the browser. */
                    val fallbackUrl = "https://www.google.com/maps?q=$latitude,$longitude"
                    // The fallback URL carries only the coordinates and drops the label.
                    Links.open(appName, fallbackUrl, false)

                }

                return Unit
            }

            8 -> {
                val player = first as i2.B_2

                /* Toggles playback. */
                val outdatedPlayFlag = if (player.L() == 3 && player.K()) {
                    player.g0()
                    player.h0.n == 0
                } else {
                    false
                }

                val state = second as U.X_2<Any?>
                // The boolean written to state is always the same value just passed as the second
                // argument of d0.
                if (outdatedPlayFlag) {
                    player.g0()
                    player.d0(1, false)
                    state.value = false

                } else {
                    player.g0()
                    player.d0(1, true)
                    state.value = true
                }

                return Unit
            }

            9 -> {
                // Stores the chosen device's id in the state holder.
                val size = (first as Device).id

                (second as U.X_2<Any?>).value = size
                return Unit
            }

            10 -> {
                val link = (first as Attachment).url
                // An attachment without a URL is ignored.
                if (link != null) {
                    val appName = second as Context
                    Links.open(appName, link, false)
                }

                return Unit
            }

            11 -> {
                val link = second as LinkPreview
                val appName = first as Context

                val updateState = link.url
                // The preview's URL is opened without a null check.
                Links.open(appName, updateState, false)
                return Unit
            }

            12 -> {
                val direction = (second as Direction).value
                val viewModel = first as RouteViewModel

                val oldState = viewModel
                oldState.setDirection(direction)
                return Unit
            }

            13 -> {
                val max = (second as Option).id
                (first as (Any?) -> Any?).invoke(max)
                return Unit
            }

            14 -> {
                val appName = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                val actionSource = first as Context
                val state = appName
                // The package extra names this app, so the settings screen opens for its
                // notifications.
                val intent = state.putExtra("android.provider.extra.APP_PACKAGE", actionSource.getPackageName(
                )).addFlags(268435456)
                // runCatching swallows a failed start, and the flag below is set to false whether
                // or not the screen opened.
                runCatching {
                    actionSource.startActivity(intent)
                }

                (second as U.X_2<Any?>).value = false
                return Unit
            }

            15 -> {
                (first as (Any?) -> Any?).invoke(second)
                return Unit
            }

            16 -> {
                val appName = IncomingCallService.vibrationPattern

                val actionSource = first as Context

                // Stops the alerts first and then clears the pending call, so the session no
                // longer holds one.
                CallAlerts.stop(actionSource)
                (second as CallViewModel).session().pendingCall.value = null
                return Unit
            }

            17 -> {
                val appName = first as X3.f_2
                val now = second as kotlin.jvm.internal.e_2
                // Hands both values, paired, to F3.u_2.U and returns its result.
                return F3.u_2.U(Pair(appName, now))
            }

            18 -> {
                val step = second as U.X_2<Any?>
                // The step is cleared no matter what the photo state is.
                step.value = null

                /* Resets a finished photo that is not busy. */
                val viewCameraState = (first as CameraViewModel).photoState
                // The safe cast leaves every state that is not a PhotoResult untouched, and a busy
                // result is kept as well.
                val photo = viewCameraState.value as? PhotoResult
                if (photo != null && !photo.busy) {
                    viewCameraState.value = PhotoIdle
                }

                return Unit
            }

            19 -> {
                val thiz = first as h3.l_2
                val call = second as h3.j_2
                // Locking on thiz.a makes the read, filter and write of thiz.b one step for every
                // caller that locks the same object.
                synchronized(thiz.a
                ) {
                    val _state = thiz.b
                    val state = _state.value

                    /* Drops the given entry and everything after it. */
                    val list1 = ArrayList<h3.j_2>()
                    // The list is cut at the first entry equal to call. For [A, B, C] and B the
                    // result is [A]. If call is absent, every entry is copied.
                    for (item in state) {
                        if (item == call) {
                            break

                        }
                        list1.add(item)
                    }

                    _state.value = list1
                }

                return Unit
            }

            20 -> {
                val PeerConnectionFactory = first as i3.p_2

                val key = second as h3.j_2

                PeerConnectionFactory.e(key, false)
                return Unit
            }

            21 -> {
                val viewModel = first as Destination
                val coinDestination = second as U.X_2<Any?>

                val updatedCoinDestination = viewModel.address
                coinDestination.value = updatedCoinDestination
                return Unit
            }

            22 -> {
                val i = second as Entry
                (first as (Any?) -> Any?).invoke(i)
                return Unit
            }

            23 -> {
                val value = (second as U.d0_2).f()
                (first as (Any?) -> Any?).invoke(value)
                return Unit
            }

            24 -> {
                val onProfile = second as v.c_2
                // Every invoke starts a new polling coroutine in the given scope.
                val polling = AirportPolling(onProfile, null)
                (first as CoroutineScope).launch(block = polling
                )
                return Unit
            }

            25 -> {
                val airport = first as Selection?
                if (airport != null) {
                    val selectionId = airport.id
                    (second as (Any?) -> Any?).invoke(selectionId)
                }

                return Unit
            }

            26 -> {
                val role = (second as Role).id
                (first as (Any?) -> Any?).invoke(role)
                return Unit
            }

            27 -> {
                val labels = GrantTexts.labels
                (second as U.X_2<Any?>).value = first as Selection?
                return Unit
            }

            28 -> {
                val page = (second as Page).id
                (first as (Any?) -> Any?).invoke(page)
                return Unit
            }

        }

        // Reached only for kinds without a branch above, and both values must then be a
        // GrantRequest and a GrantsViewModel.
        val section = (second as GrantRequest).grantId
        val s = first as GrantsViewModel
        val oldSet = s.loadingIds

        var sections = oldSet.value

        // An id that is already loading causes no second request.
        val update = sections.contains(section)
        /* A grant that is not loading yet is marked and fetched. */
        if (!update) {
            // Adds the id to the latest set, retrying if another writer changed the set in
            // between.
            do {
                sections = oldSet.value
            } while (!oldSet.compareAndSet(sections, sections + section))

            // Clears any earlier message before the new load starts.
            s.message.value = null

            // The task is started with this grant's id in the view model's scope.
            s.viewModelScope.launch(block = LoadGrantTask(s, section, null))
        }

        return Unit
    }
}
